/*
 * Chooses between the presenter's two country lists: allCountries when pickFirst is true,
 * selectedCountries otherwise.
 */
package app.location.ads

import com.proxy.flash.vpn.location.item.CountryMode

class ListSelector(private val pickFirst: Boolean) :
    (ServerSpeedTestPresenter) -> List<CountryMode> {
    override fun invoke(manager: ServerSpeedTestPresenter): List<CountryMode> {
        if (pickFirst) {
            return manager.allCountries
        }
        return manager.selectedCountries
    }
}
