/*
 * On confirmation, opens an external payment page from the purchase screen through a system VIEW
 * intent. The base address comes from the "jump_to_pay" profile setting, and the signed-in user's
 * email follows an "?email=" suffix. Links and dismissal are ignored.
 */
package app.premium.guide;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.account.MainConfig;
import common.text.StringBuilderHelper;
import app.config2.ProfileConfig;
import app.dialogs.MessageDialog;

import com.proxy.flash.vpn.purchase.ui.PurchaseActivity;

import org.jetbrains.annotations.Nullable;

public final class PurchaseEmailCallback implements MessageDialog.DialogListener {
    public final PurchaseActivity activity;

    @Override
    public void onDismiss() {
    }

    @Override
    public void onLinkClick(@Nullable String link) {
    }

    public PurchaseEmailCallback(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean confirm) {
        if (confirm) {
            String string = ProfileConfig.getInstance().getString("jump_to_pay", null);
            // An empty or missing setting means nothing is opened, even after confirming.
            if (!TextUtils.isEmpty(string)) {
                StringBuilder newBuilder = StringBuilderHelper.begin("?email=");
                String userEmail = MainConfig.getInstance().getUserEmail();
                // A missing email still yields an address, ending in "?email=" with nothing after
                // it. For example, base B with email E becomes B?email=E.
                if (userEmail == null) {
                    userEmail = "";
                }
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string + newBuilder.append(userEmail).toString())));
            }
        }
    }
}
