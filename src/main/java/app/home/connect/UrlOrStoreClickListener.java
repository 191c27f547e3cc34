/*
 * On click, opens the URL in an app that can view it when a URL is set; otherwise it opens the
 * store page for the given package name.
 */
package app.home.connect;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.support.device.DeviceInfo;

import com.proxy.flash.vpn.base.APP;

import kotlin.jvm.internal.Intrinsics;

public final class UrlOrStoreClickListener implements View.OnClickListener {

    public final String url;

    public final String packageName;

    @Override
    public final void onClick(View view) {
        // Both null and empty URLs take the store path.
        if (this.url == null || this.url.length() == 0) {
            Intrinsics.checkExpressionValueIsNotNull(this.packageName, "packageName");
            DeviceInfo.INSTANCE.openPlayStore(this.packageName);
            return;
        }
        String url = this.url;
        if (url != null) {
            // Any exception while starting, for example when no app can handle the URL, is caught
            // and ignored, so the click has no effect.
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                APP.getContext().startActivity(intent);
            } catch (Exception unused) {
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "url");
            throw null;
        }
    }

    public UrlOrStoreClickListener(String url, String packageName) {
        this.url = url;
        this.packageName = packageName;
    }
}
