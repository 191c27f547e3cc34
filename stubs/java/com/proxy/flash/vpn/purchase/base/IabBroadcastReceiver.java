/* Stand-in for the billing helper's purchases-updated receiver (Play billing cannot run here): only its listener type. */
package com.proxy.flash.vpn.purchase.base;

public class IabBroadcastReceiver {
    public interface Listener {
        void receivedBroadcast();
    }
}
