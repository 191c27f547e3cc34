/*
 * A base activity that creates a delegate from the companion factory on first use and forwards
 * each lifecycle callback to it. Subclasses provide only the layout id.
 */
package com.gallarel.framework.ui.activity

import android.app.Activity
import android.os.Bundle

import app.activity.receivers.BaseActivityDelegate

abstract class DarkmagicActivity : Activity() {

    private var delegate: BaseActivityDelegate? = null

    /**
     * The delegate is built on the first call, and every later call returns that same instance.
     */
    fun getDelegate(): BaseActivityDelegate {
        if (this.delegate == null) {
            this.delegate = BaseActivityDelegate.Companion.createDelegate(this)
        }
        return this.delegate!!
    }

    protected abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate's onCreate runs before setContentView, so the status-bar setup and the bus
        // subscriptions happen before the layout is inflated.
        getDelegate().onCreate()
        setContentView(getLayoutId())
    }

    override fun onStart() {
        super.onStart()
        getDelegate().onStart()
    }

    override fun onPause() {
        super.onPause()
        getDelegate().onPause()
    }

    override fun onResume() {
        super.onResume()
        getDelegate().onResume()
    }

    override fun onStop() {
        super.onStop()
        getDelegate().onStop()
    }

    override fun onDestroy() {
        // The delegate is torn down before super.onDestroy, which reverses the order used by the
        // other callbacks.
        getDelegate().onDestroy()
        super.onDestroy()
    }
}
