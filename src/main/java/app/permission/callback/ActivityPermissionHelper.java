package app.permission.callback;

import android.app.Activity;

import g.a.i_2;

import org.jetbrains.annotations.NotNull;

/**
 * Permission and result handling bound to a plain Activity; both arguments are required.
 */
public final class ActivityPermissionHelper extends ActivityResultCallback<Activity> {
    public ActivityPermissionHelper(@NotNull Activity base, @NotNull PermissionCallback callback) {
        super(base, callback);
        if (base == null) {
            i_2.c("base");
            throw null;
        }
        if (callback == null) {
            i_2.c("callback");
            throw null;
        }
    }
}
