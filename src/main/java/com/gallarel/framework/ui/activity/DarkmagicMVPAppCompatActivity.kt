/*
 * Base activity that owns a presenter for its whole life. The subclass builds the presenter in
 * createPresenter. After each superclass call, the presenter receives onInit from onCreate, the
 * resume, pause and stop callbacks, and activity and permission results. On destroy the presenter
 * is released and dropped; after that, presenter calls through ?. and postAction do nothing.
 */
package com.gallarel.framework.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.activity.receivers.ActivityViewCallback
import app.activity.receivers.BaseActivityPresenter

/**
 * AppCompat screen with a presenter of type T, built when the screen is; lifecycle, result and
 * permission callbacks are forwarded to it.
 */
abstract class DarkmagicMVPAppCompatActivity<T : BaseActivityPresenter<*>?> : DarkmagicAppCompatActivity(), ActivityViewCallback {

    /**
     * Initialized while the object is constructed, before the activity is attached, so
     * createPresenter must not use the activity's context, views or intent.
     */
    var presenter: T? = createPresenter()

    protected abstract fun createPresenter(): T

    override fun getActivity(): Activity = this

    fun getHostActivity(): Activity = this

    /** Runs the action with the presenter, unless the presenter is already released. */
    fun <R> postAction(action: (T & Any) -> R): R? = presenter?.let(action)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter?.onInit(savedInstanceState)
    }

    // The presenters keep their foreground work under onViewDetached and their background work
    // under onViewReady and onViewAttached.
    override fun onResume() {
        super.onResume()
        presenter?.onViewDetached()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onViewReady()
        presenter?.onViewAttached()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onViewStopped()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
        // Once this is null, later callbacks fall through and postAction returns null.
        presenter = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter?.handlePermissionsResult(requestCode, permissions, grantResults)
    }
}
