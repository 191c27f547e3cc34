/*
 * Static helpers for permission screens: building an Intent that opens this app's details page in
 * system settings, and checking whether any activity can handle an Intent.
 */
package app.permission.callback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PermissionUtilsKt {
    @NotNull
    public static final Intent createAppSettingsIntent(@NotNull Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        final Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appDetailsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        PackageManager manager = context.getPackageManager();
        Intrinsics.checkExpressionValueIsNotNull(manager, "context.packageManager");

        Intent intent = appDetailsIntent;
        // When no activity answers the app-details intent, the general settings screen is returned
        // instead.
        if (!isIntentResolvable(manager, appDetailsIntent)) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        return intent;
    }

    /**
     * Throws NullPointerException if source is null.
     */
    public static final boolean containsText(String source, String text) {
        return source.toString().contains(text);
    }

    public static final boolean isIntentResolvable(PackageManager manager, Intent intent) {
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category; a null
        // list counts as zero matches.
        List list = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        int n = 0;
        if (list != null) {
            n = list.size();
        }

        return n > 0;
    }
}
