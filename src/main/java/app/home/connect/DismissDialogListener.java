/*
 * Dialog listener that only dismisses the dialog, on either button, and ignores dismiss events and
 * link taps.
 */
package app.home.connect;

import android.app.Dialog;

import app.dialogs.MessageDialog;

import org.jetbrains.annotations.Nullable;

public final class DismissDialogListener implements MessageDialog.DialogListener {
    @Override
    public void onDismiss() {
    }

    @Override
    public void onLinkClick(@Nullable String link) {
    }

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean confirm) {
        // A null dialog is allowed and leads to no action.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
