/*
 * Returns VpnController.app below Android N, and a DeviceStorageApp wrapping it from N onward.
 */
package app.config

import android.os.Build
import com.proxy.core.utils.DeviceStorageApp

internal class DeviceStorageProvider : () -> Any {
    override fun invoke() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) VpnController.app else DeviceStorageApp(VpnController.app)
}
