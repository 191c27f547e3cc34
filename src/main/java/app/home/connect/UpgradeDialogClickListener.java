/*
 * Handles clicks in the upgrade dialog. The close button only hides the top view. Any other
 * clicked view sends the user to an update source and then hides the top view.
 */
package app.home.connect;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.config2.ProfileConfig;
import app.support.device.DeviceInfo;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import com.proxy.flash.vpn.home.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class UpgradeDialogClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull(view, "it");
        if (view.getId() == R.id.upgrade_close) {
            MainActivity.getViewStack(this.activity).hideTopVisible();
        } else {
            // If Google Play is available, opens the store page for this app's own package.
            // Otherwise it opens the "jump_to_download" URL from the profile config in an app that
            // can view it.
            if (DeviceInfo.INSTANCE.isGooglePlayAvailable(this.activity)) {
                String packageName = this.activity.getPackageName();
                Intrinsics.checkExpressionValueIsNotNull(packageName, "packageName");
                DeviceInfo.INSTANCE.openPlayStore(packageName);
            } else {
                String url = ProfileConfig.getInstance().getString("jump_to_download", null);
                // A missing or empty URL opens nothing, but the dialog is still hidden below.
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    this.activity.startActivity(intent);
                }
            }
            MainActivity.getViewStack(this.activity).hideTopVisible();
        }
    }

    public UpgradeDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
