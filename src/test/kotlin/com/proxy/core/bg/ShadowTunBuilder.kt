/* Stand-in for the tun device (a device that cannot be had under Robolectric): establish() hands back one end of a pipe. */
package com.proxy.core.bg

import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(android.net.VpnService.Builder::class)
class ShadowTunBuilder {
    /**
     * Index 0 of createPipe is the read side of a new pipe, handed back as the tun descriptor.
     */
    @Implementation
    fun establish(): ParcelFileDescriptor = ParcelFileDescriptor.createPipe()[0]
}
