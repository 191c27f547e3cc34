/*
 * Closes the listener's activity with a picked result. It logs the chosen city name, sets result
 * code 1 with the given intent, and then finishes that activity.
 */
package app.location.ads

import android.content.Intent
import com.proxy.flash.vpn.connect.StatisticFilter
import com.proxy.flash.vpn.location.item.CountryMode

class ConnectResultCallback(
    private val activity: ServerSelectListener,
    private val city: CountryMode.CityMode
) :
    (Intent) -> Unit {
    private fun finishWithResult(intent: Intent) {
        StatisticFilter.log(msg = "select to connect ${city.cityName} from choosePage")
        activity.getActivity().setResult(1, intent)
        activity.getActivity().finish()
    }

    override fun invoke(intent: Intent) {
        finishWithResult(intent)
    }
}
