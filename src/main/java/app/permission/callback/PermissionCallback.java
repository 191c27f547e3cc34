/*
 * Receives the outcomes of a permission request: granted or denied permission names keyed by
 * request code, plus a request to show a settings dialog.
 */
package app.permission.callback;

import com.gallarel.framework.ui.permission.PermissionSettingsDialog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PermissionCallback {
    void onPermissionsGranted(int requestCode, @NotNull List<String> perms);
    void onPermissionsDenied(int requestCode, @NotNull List<String> perms);
    void showSettingsDialog(@NotNull List<String> perms, @NotNull PermissionSettingsDialog.Builder builder);
}
