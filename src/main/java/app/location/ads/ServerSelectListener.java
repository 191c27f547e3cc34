/*
 * Implements the servers screen's selection callback. For a chosen city it builds a
 * ConnectResultCallback and a SelectServerCallback around it. It submits the selection, passing
 * whether the city is the smart one, only when the activity reports speed-user state or a free
 * selection; otherwise it opens PurchaseActivity.
 */
package app.location.ads;

import android.content.Intent;

import com.proxy.flash.vpn.location.item.CountryMode.CityMode;
import com.proxy.flash.vpn.location.ui.ServersActivity;
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ServerSelectListener implements ServersActivity.ServersCallback {
    public final ServersActivity activity;

    public ServerSelectListener(ServersActivity serversActivity) {
        this.activity = serversActivity;
    }

    public ServersActivity getActivity() {
        return activity;
    }

    public void onServerSelected(@NotNull String type, @NotNull CityMode cityMode) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        // The label "originalData" is the name reported if the null check fails.
        Intrinsics.checkParameterIsNotNull(cityMode, "originalData");
        String tag = cityMode.getTag();
        // Both callbacks are built before the access check, so they are also created on the
        // purchase path, where they go unused.
        ConnectResultCallback connectResultCallback = new ConnectResultCallback(this, cityMode);
        SelectServerCallback selectServerCallback = new SelectServerCallback(this, cityMode, tag, connectResultCallback);
        if (ServersActivity.getSpeedUserState(this.activity) || ServersActivity.getFreeSelected(this.activity)) {
            selectServerCallback.submitSelection(cityMode.isSmart());
            return;
        }
        ServersActivity serversActivity = this.activity;
        serversActivity.startActivity(new Intent(serversActivity, PurchaseActivity.class));
    }
}
