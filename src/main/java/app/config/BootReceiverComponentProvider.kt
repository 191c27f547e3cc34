package app.config

import android.content.ComponentName
import com.proxy.core.base.BootReceiver

internal class BootReceiverComponentProvider : () -> Any {
    /**
     * Points at BootReceiver in the app's own package.
     */
    override fun invoke() = ComponentName(VpnController.getApp(), BootReceiver::class.java)
}
