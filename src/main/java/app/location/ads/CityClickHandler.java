/*
 * Turns a tap in the server tree into a server choice on the activity's helper, always with type
 * "all". A CityMode item is passed straight through. A CountryMode is passed as its only-one city,
 * and only when it is the SMART entry or a non-special country that has such a city set.
 */
package app.location.ads;

import com.proxy.flash.vpn.location.item.CountryMode;
import com.proxy.flash.vpn.location.item.CountryMode.CityMode;
import com.proxy.flash.vpn.location.ui.ServersActivity;

import app.location.tree.base.TreeAdapterBase;
import app.location.tree.base.TreeViewHolder;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CityClickHandler implements TreeAdapterBase.OnItemClickListener {
    public final ServersActivity activity;

    public CityClickHandler(ServersActivity serversActivity) {
        this.activity = serversActivity;
    }

    public final void onItemSelected(@NotNull TreeViewHolder treeViewHolder, int position, Object item) {
        CityMode cityMode;
        if (treeViewHolder != null) {
            if (item instanceof CityMode) {
                ServersActivity.getHelper(this.activity).onServerSelected("all", (CityMode) item);
            } else if (item instanceof CountryMode) {
                CountryMode countryMode = (CountryMode) item;
                // Special countries, and countries with no only-one city, yield null, so tapping
                // them selects nothing here.
                if (Intrinsics.areEqual(countryMode.getCountryCode(), "SMART") || (!countryMode.isSpecial() && countryMode.getOnlyOneCity() != null)) {
                    cityMode = countryMode.getOnlyOneCity();
                } else {
                    cityMode = null;
                }
                if (cityMode != null) {
                    ServersActivity.getHelper(this.activity).onServerSelected("all", (CityMode) cityMode);
                }
            }
        } else {
            // A null holder fails with Kotlin's parameter null-check exception, and nothing is
            // selected.
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
        }
    }
}
