/*
 * Hosts a PermissionSettingsDialog in its own activity. onCreate reads the parceled dialog from
 * the intent extra, binds it to this activity as context and host, and shows it. The positive
 * button starts settings for result from here, and onActivityResult passes that result code and
 * data back as this activity's result before finishing; the negative button finishes with
 * RESULT_CANCELED.
 */
package com.gallarel.framework.ui.permission

import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

class PermissionSettingsDialogHolderActivity : AppCompatActivity(), OnClickListener {

    var alertDialog: AlertDialog? = null

    /**
     * Forwards whatever settings returned, so the original caller receives it under its own
     * request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data)
        finish()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (intent.getParcelableExtra<android.os.Parcelable>(PermissionSettingsDialog.getExtraAppSettingsKey) as PermissionSettingsDialog)
            .apply {
                setContext(this@PermissionSettingsDialogHolderActivity)
                setActivityOrFragment(this@PermissionSettingsDialogHolderActivity)
                negativeListener = OnClickListener { dialog, which ->
                    setResult(RESULT_CANCELED)
                    finish()
                }
                alertDialog = showDialog()
            }
    }

    /**
     * Dismisses the dialog if it is still showing, so it does not outlive this activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (alertDialog != null && alertDialog!!.isShowing)
            alertDialog?.dismiss()
    }

    companion object {
        fun createIntent(
            context: Context,
            appDialog: PermissionSettingsDialog
        ): Intent {
            return Intent(context, PermissionSettingsDialogHolderActivity::class.java).putExtra(
                PermissionSettingsDialog.getExtraAppSettingsKey, appDialog
            )
        }
    }

}
