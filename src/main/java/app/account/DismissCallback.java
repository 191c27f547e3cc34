/*
 * Links a MessageDialog back to its DisconnectNoticeTask. Button and link clicks are ignored, and
 * dismissing the dialog runs the task's onDismiss callback.
 */
package app.account;

import android.app.Dialog;

import app.dialogs.MessageDialog;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

public final class DismissCallback implements MessageDialog.DialogListener {
  public final DisconnectNoticeTask task;

  public DismissCallback(DisconnectNoticeTask task) {
    this.task = task;
  }

  @Override
  public void onButtonClick(@Nullable Dialog dialog, boolean confirm) {
  }

  @Override
  public void onLinkClick(@Nullable String link) {
  }

  @Override
  public void onDismiss() {
    // A null callback is skipped, so the dialog can still be dismissed when the caller passed
    // none.
    Function0 onDismiss = task.onDismiss;
    if(onDismiss != null) {
      onDismiss.invoke();
    }
  }
}
