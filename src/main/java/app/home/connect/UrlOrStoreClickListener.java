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

    /**
     * An empty or null url falls back to the Play Store page for packageName.
     */
    @Override
    public final void onClick(View view) {
        CharSequence charSequence = this.url;
        if (charSequence == null || charSequence.length() == 0) {
            DeviceInfo instance = DeviceInfo.INSTANCE;
            String str = this.packageName;
            Intrinsics.checkExpressionValueIsNotNull((Object) str, "packageName");
            instance.openPlayStore(str);
            return;
        }
        String str2 = this.url;
        if (str2 != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(str2));
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
                // context, not an activity.
                intent.setFlags(268435456);
                APP.getContext().startActivity(intent);
            } catch (Exception unused) {
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "url");
            throw null;
        }
    }

    public UrlOrStoreClickListener(String str, String str2) {
        this.url = str;
        this.packageName = str2;
    }
}
