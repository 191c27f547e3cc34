/*
 * Orders countries by ascending getSpeedMs; for example, 120 against 300 gives a negative result,
 * so 120 comes first. Any pair involving a null or special entry compares as equal.
 */
package app.location.ads;

import com.proxy.flash.vpn.location.item.CountryMode;

import java.util.Comparator;

public final class SpeedComparator implements Comparator {
    @Override
    public int compare(Object mode_first, Object mode_second) {

        CountryMode country_first = (CountryMode) mode_first;
        CountryMode country_second = (CountryMode) mode_second;

        if (country_first != null && country_second != null) {
            if (!country_first.isSpecial() && !(country_second).isSpecial()) {
                return Integer.compare(country_first.getSpeedMs(), country_second.getSpeedMs());
            }
            return 0;
        }
        return 0;
    }
}
