/*
 * A FragmentActivity base that lazily creates a delegate and forwards each lifecycle callback to
 * it. For onCreate, onStart, onPause, onResume and onStop it calls super first; for onDestroy it
 * calls the delegate first. Subclasses supply only the layout id.
 */
package com.gallarel.framework.ui.activity

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import app.activity.receivers.BaseActivityDelegate

abstract class DarkmagicFragmentActivity : FragmentActivity() {

    private var delegate: BaseActivityDelegate? = null

    /**
     * The delegate is made on the first call, and the same instance is returned after that.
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
        // The delegate's onCreate comes before setContentView inflates the subclass layout.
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
        // The delegate is torn down before super.onDestroy.
        getDelegate().onDestroy()
        super.onDestroy()
    }
}
