/*
 * Starts an ICMP ping round over proxy options. Each option with a non-empty IP becomes a
 * PingEntity with an unmeasured delay, and the count of these entries is recorded. IcmpPinger
 * results then go to a PingListProcessor, which reports through the given action. A single shared
 * INSTANCE is exposed, and isTesting reads the VPN controller's stop-requested flag.
 */
package app.connect.ping;

import app.config2.MainConfig;
import app.config2.ProfileConfig;
import app.account2.GzipCacheFile;
import app.net.ping.IcmpPinger;
import app.config.ProfileData;
import app.config.VpnController;

import unnamed.ActivityAction;

import com.proxy.flash.vpn.connect.api.entity.ConnectInfo;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class PingTester extends PingSorterBase {
    public static final PingTester INSTANCE = new PingTester();

    public final boolean isTesting() {
        return VpnController.instance.getStopRequested().get();
    }

    public final void pingAll(@NotNull List<ConnectInfo.OptionInfo> list,
            @NotNull Function2<? super Pair<ConnectInfo.OptionInfo, ProfileData>, ? super Integer, kotlin.Unit> action) {
        // A null option list is rejected under the parameter name ips.
        if (list == null) {
            Intrinsics.checkNotNullParameter(null, "ips");
            throw null;
        } else if (action != null) {
            ProfileConfig config = ProfileConfig.getInstance();
            // Records which proxy mode was active when this ping round began.
            config.put("used_proxy_mode", config.getProxyMode());
            ActivityAction complete = new ActivityAction(19, action);
            AvailableListHandler availableHandler = new AvailableListHandler(action);
            ArrayList entries = new ArrayList<>();
            for (ConnectInfo.OptionInfo info : list) {
                // Options with an empty IP are skipped, so icmp_in_cnt counts only the entries
                // actually pinged.
                if (info.getIp().length() == 0) {
                    continue;
                }
                entries.add(new PingEntity(info, info.getIp(), false, 0, 12));
            }
            GzipCacheFile.instance.getCounters().put("icmp_in_cnt", entries.size());
            IcmpPinger.startPings(IcmpPinger.INSTANCE, entries, 1, MainConfig.getInstance().getIcmpDelayTime(), null,
                    new PingListProcessor(this, complete, availableHandler), 8);
        } else {
            Intrinsics.checkNotNullParameter(null, "action");
            throw null;
        }
    }
}
