/*
 * A base AppCompat activity that builds a delegate lazily from the companion factory and forwards
 * every lifecycle callback to it. For onCreate, onStart, onPause, onResume and onStop, super runs
 * first and then the delegate. On destroy the delegate runs before super. Subclasses supply the
 * layout id, which is inflated after the delegate's onCreate.
 */
package com.gallarel.framework.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.activity.receivers.BaseActivityDelegate

/**
 * Activity基类
 *
 */
abstract class DarkmagicAppCompatActivity : AppCompatActivity() {

    private var delegate: BaseActivityDelegate? = null
    /**
     * This holds the runtime class's simple name, so a subclass named MainActivity gets
     * "MainActivity". The value is computed once, during construction.
     */
    val simpleName2: String = this.javaClass.simpleName

    /**
     * The delegate is created on the first call and reused after that.
     */
    fun getActivityDelegate(): BaseActivityDelegate {
        if (this.delegate == null) {
            this.delegate = BaseActivityDelegate.Companion.createDelegate(this)
        }
        return this.delegate!!
    }

    protected abstract fun getLayoutId(): Int

    /**
     * 【生命周期】：初始化加载
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate runs before setContentView, so its status-bar setup and subscriptions come
        // before the layout is inflated.
        getActivityDelegate().onCreate()
        setContentView(getLayoutId())
    }

    /**
     * 【生命周期】：可见
     */
    override fun onStart() {
        super.onStart()
        getActivityDelegate().onStart()
    }

    /**
     * 【生命周期】：失去焦点，不可触摸
     */
    override fun onPause() {
        super.onPause()
        getActivityDelegate().onPause()
    }

    /**
     * 【生命周期】可见，可触摸，获焦
     */
    override fun onResume() {
        super.onResume()
        getActivityDelegate().onResume()
    }

    /**
     * 【生命周期】：不可见，会调用onRestart(),onDestroy()
     */
    override fun onStop() {
        super.onStop()
        getActivityDelegate().onStop()
    }

    /**
     * 【生命周期】：释放资源，将要销毁，回收
     */
    override fun onDestroy() {
        // The delegate is released while the activity has not yet run super.onDestroy.
        getActivityDelegate().onDestroy()
        super.onDestroy()
    }

}
