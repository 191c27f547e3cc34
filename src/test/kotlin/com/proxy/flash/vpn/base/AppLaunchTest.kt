/*
 * Checks what starting the application APP does. Conscrypt is installed as the first security
 * provider. After the framework core service, the app starts VpnService with the generic
 * notification action.
 */
package com.proxy.flash.vpn.base

import com.proxy.core.bg.VpnService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.Security

@RunWith(RobolectricTestRunner::class)
class AppLaunchTest {
    @Test
    fun startInstallsTlsProviderAndStartsTheVpnServiceFromTheNotificationAction() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is APP)
        // Index 0 is the highest-priority provider, so Conscrypt must have been inserted at the
        // front of the list.
        assertEquals("Conscrypt", Security.getProviders()[0].name)
        // The core service's start is read and dropped so that the next read is the app's own
        // service.
        shadowOf(app).nextStartedService // the framework's core service comes first
        val started = shadowOf(app).nextStartedService
        assertEquals(VpnService::class.java.name, started.component?.className)
        assertEquals("com.action.generic.notification", started.action)
    }
}
