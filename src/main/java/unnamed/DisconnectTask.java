/*
 * Runnable whose int type, fixed at construction, picks one action when run: type 0 broadcasts a
 * disconnected status through the VPN controller and logs an analytics event, type 1 shows a short
 * toast, and type 2 does nothing.
 */
package unnamed;

import android.widget.Toast;

import app.analytics.Analytics;
import app.config.VpnController;

import com.proxy.flash.vpn.base.APP;

public final class DisconnectTask implements Runnable {
    public final static DisconnectTask NO_OP = new DisconnectTask(2) ;
    public final static DisconnectTask DISCONNECT = new DisconnectTask(0) ;


    public final int type ;
    public DisconnectTask(int type){
        this.type = type ;
    }

    @Override
    public final void run() {
        switch (type){
            case 1:{
                Toast.makeText(APP.getAppContext(), "发生了错误", Toast.LENGTH_SHORT).show() ;
                break;
            }
            case 0: {
                VpnController.instance.broadcastStatus(false);
                Analytics.logEvent("auto_disconnect");
                break;
            }
            case 2: break;
            // Any other type value throws only when run, not when constructed.
            default: throw new NullPointerException() ;


        }
    }
}
