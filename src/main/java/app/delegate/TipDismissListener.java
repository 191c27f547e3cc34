package app.delegate;

import android.app.Dialog;

import app.dialogs.MessageDialog;
import app.home.connect.ContainerHost;

import com.proxy.flash.vpn.base.AppActivityDelegate;

import org.jetbrains.annotations.Nullable;

/**
 * Handles message dialog events: a button click reloads the host activity and dismissal clears the
 * delegate's tip flag.
 */
public final class TipDismissListener implements MessageDialog.DialogListener {
    public final AppActivityDelegate delegate;

    public TipDismissListener(final AppActivityDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The confirm flag is not checked, so both buttons lead to the same reload.
     */
    @Override
    public void onButtonClick(@Nullable final Dialog dialog, final boolean confirm) {

        // The reload happens only when the delegate's activity implements ContainerHost; otherwise
        // the click does nothing.
        if(delegate.activity instanceof ContainerHost) {
            // Failures while reloading the host are ignored
            try { ((ContainerHost) delegate.activity).reload();             } catch (final Exception e) {}
        }
    }

    @Override
    public void onLinkClick(@Nullable final String url) {

    }

    @Override
    public void onDismiss() {

        // Atomically sets hasTip from true to false; if it is already false, the call leaves it
        // unchanged.
        delegate.hasTip.compareAndSet(true, false);
    }
}
