/*
 * Lets tests connect the app to a real VpnService. bindVpnService creates the service and takes
 * the binder that its onBind returns for the SERVICE action. It registers that binder with
 * Robolectric, so a later bindService with an equal intent receives it.
 */
package com.proxy.core.bg

import android.content.ComponentName
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part of binding: the app's bind to its VPN service gets that service's binder. */
object ServiceHost {
    @JvmStatic
    fun bindVpnService(): VpnService {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(VpnService::class.java).create().get()
        // Robolectric matches bind calls by intent, so the action here has to be the one the app
        // binds with.
        val intent = Intent(app, VpnService::class.java).setAction("com.github.shadowsocks.SERVICE")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, VpnService::class.java), service.onBind(intent))
        return service
    }
}
