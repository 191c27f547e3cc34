/*
 * Shows a notice dialog with the disconnect_for_user_changed message and an OK button, then hands
 * control back through onDismiss once the user closes it. UserStateHelper posts this task to the
 * main looper; the dialog gets a DismissCallback, which calls onDismiss, and touching outside the
 * dialog closes it.
 */
package app.account;

import android.content.Context;

import app.dialogs.MessageDialog;
import com.flashvpn.fast.unblock.unlimited.proxy.R;
import common.text.StringBuilderHelper;

import kotlin.jvm.functions.Function0;

public final class DisconnectNoticeTask implements Runnable {
  public final Context context;
  public final Function0 onDismiss;

  @Override
  public final void run() {
    String notice = context.getString(R.string.notice);
    String ok = context.getString(R.string.ok);

    String disconnectForUserChanged = context.getString(R.string.disconnect_for_user_changed);

    MessageDialog dialog = null;
    if (context != null) {
      dialog =
          StringBuilderHelper.createDialog(context,
              R.style.MyDialog, notice, R.color.account_text,
              0, disconnectForUserChanged, 1, true,
              false, ok,
              R.color.app_theme,
              null,
              R.color.account_text, false);
    }

    // If createDialog returns null, nothing is shown and onDismiss never runs.
    if(dialog != null) {
      dialog.setListener(new DismissCallback(this));
      dialog.setCanceledOnTouchOutside(true);
      dialog.show();
    }
  }

  public DisconnectNoticeTask(Context context, Function0 onDismiss) {
    this.context = context;
    this.onDismiss = onDismiss;
  }
}
