/*
 * Pairs the event-bus-aware alias activity with a presenter of type T. The presenter is
 * initialised on create, attached on resume, detached on pause, told it stopped on stop, and
 * released on destroy. Activity results and permission results are forwarded to it as well. After
 * destroy the presenter field is null, and every call to it goes through ?.
 */
package com.gallarel.framework.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle

import app.activity.receivers.ActivityViewCallback
import app.activity.receivers.BaseActivityPresenter

abstract class DarkmagicMVPAliasActivity<T : BaseActivityPresenter<*>> : DarkmagicAliasActivity(), ActivityViewCallback {

    /**
     * createPresenter is called from this initializer during construction, before onCreate, so the
     * presenter cannot use the activity's context or views yet.
     */
    var presenter: T? = createPresenter()

    protected abstract fun createPresenter(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate has already subscribed to the bus actions when the presenter is
        // initialised with the saved state.
        presenter?.onInit(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // The presenter is attached only between onResume and onPause.
        presenter?.onViewAttached()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onViewDetached()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onViewStopped()
    }

    override fun onDestroy() {
        // super.onDestroy unsubscribes from the bus first, and only then is the presenter
        // released.
        super.onDestroy()
        presenter?.release()
        // Once this is null, every later presenter call does nothing.
        presenter = null
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter receives the result after the framework has handled it.
        presenter?.handleActivityResult(requestCode, resultCode, data)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission results are passed to the presenter unchanged after super.
        presenter?.handlePermissionsResult(requestCode, permissions, grantResults)
    }

}
