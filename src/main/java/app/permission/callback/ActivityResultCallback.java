/*
 * Splits the outcome of a permission request into granted and denied lists and passes each list,
 * with the request code, to the PermissionCallback. The host is carried along unchanged.
 */
package app.permission.callback;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Requests permissions for its host and reports the granted and denied ones to the callback.
 */
public abstract class ActivityResultCallback<T> {
    @NotNull
    public final T host;

    @NotNull
    public final PermissionCallback callback;

    public ActivityResultCallback(@NotNull T host, @NotNull PermissionCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read at the same index as permissions, so the arrays must have equal
        // length. For example, [CAMERA, MIC] with [GRANTED, DENIED] gives granted [CAMERA] and
        // denied [MIC].
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Each callback fires only with a non-empty list, granted first. Empty arrays, as from a
        // cancelled request, call neither.
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
        }
    }

    /**
     * A no-op hook that a subclass can override.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }
}
