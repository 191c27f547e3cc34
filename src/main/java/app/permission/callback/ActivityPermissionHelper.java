/*
 * Binds ActivityResultCallback to an Activity as the host of the request. Both arguments are
 * passed to the superclass constructor before they are checked for null.
 */
package app.permission.callback;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ActivityPermissionHelper extends ActivityResultCallback<Activity> {
    public ActivityPermissionHelper(@NotNull Activity base, @NotNull PermissionCallback callback) {
        super(base, callback);
        if (base == null) {
            Intrinsics.checkNotNullParameter(null, "base");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        }
    }
}
