/*
 * Pairs the delegate-driven base activity with a presenter of type T and drives it through the
 * lifecycle. The presenter is initialised on create with the saved state, attached on resume,
 * detached on pause, told it stopped on stop, and released on destroy. Activity results and
 * permission results are also forwarded to it. After destroy the presenter is null, and every call
 * to it goes through ?.
 */
package com.gallarel.framework.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle

import app.activity.receivers.ActivityViewCallback
import app.activity.receivers.BaseActivityPresenter

abstract class DarkmagicMVPActivity<T : BaseActivityPresenter<*>> : DarkmagicActivity(), ActivityViewCallback {

    /**
     * createPresenter runs from this property initializer while the object is being constructed,
     * before onCreate. An implementation cannot rely on the activity's context or views, or on
     * subclass fields that are initialised later.
     */
    var presenter: T? = createPresenter()

    protected abstract fun createPresenter(): T


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is initialised after super, so the delegate and the layout are already in
        // place.
        presenter?.onInit(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }


    override fun onResume() {
        super.onResume()
        // Attaching on resume and detaching on pause means the presenter sees the view only while
        // the activity is in the foreground.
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
        // super.onDestroy runs first, so the delegate is torn down before the presenter is
        // released.
        super.onDestroy()
        presenter?.release()
        // Clearing the field makes later calls through ?. do nothing and drops this activity's
        // reference to the presenter.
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
        // The result is passed on after the framework has handled it.
        presenter?.handleActivityResult(requestCode, resultCode, data)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code, permissions and grant results go to the presenter unchanged.
        presenter?.handlePermissionsResult(requestCode, permissions, grantResults)
    }

}
