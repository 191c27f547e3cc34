/*
 * Turns a city choice into a result intent and either returns it or, while the VPN is connected,
 * first asks for the switch to be confirmed. The intent carries the city's fields, the server tag
 * and whether smart selection was chosen. invoke only forwards to submitSelection.
 */
package app.location.ads

import android.content.Intent
import app.config.VpnController
import app.config2.ProfileConfig
import com.proxy.flash.vpn.location.item.CountryMode
import com.proxy.flash.vpn.location.ui.ServersActivity
import unnamed.PurchaseTask

class SelectServerCallback(
    private val activity: ServerSelectListener,
    private val city: CountryMode.CityMode,
    private val serverTag: String,
    val callback: ConnectResultCallback
) :
    (Boolean) -> Unit {
    fun submitSelection(selectSmart: Boolean) {
        val resultIntent = Intent()
        resultIntent.putExtra("key_server", city.cityName)
        resultIntent.putExtra("key_action_name", city.actionName)
        resultIntent.putExtra("key_server_tag", serverTag)
        resultIntent.putExtra("key_country_code", city.countryCode)
        resultIntent.putExtra("key_location_id", city.uuid)
        resultIntent.putExtra("key_city_special", city.isSpecial)
        resultIntent.putExtra("key_special_flag", city.preIconUrl)
        resultIntent.putExtra("key_select_smart", selectSmart)
        // Smart selection saves null; otherwise the saved value joins parent code, city name and
        // tag with carets, so parent P, city C and tag T give "P^C^T".
        val prevServer = if (selectSmart) {
            null
        } else {
            city.parentCode + "^" + city.cityName + "^" + serverTag
        }
        // While connected, the switch has to be confirmed before the result is returned
        if (VpnController.isConnected) {
            if (!ServersActivity.isAutoConnect(activity.getActivity())) {
                resultIntent.putExtra("key_choose_not_connect", true)
            }

            ServersActivity.showSwitchDialog(
                activity.getActivity(),
                PurchaseTask(
                    0,
                    this,
                    prevServer,
                    resultIntent
                )
            )
            // On this branch nothing is saved and callback is not called here; the task handed to
            // the dialog holds this callback, prevServer and the intent.
            return
        }
        // When not connected, the selection is stored before callback closes the screen with the
        // intent.
        ProfileConfig.getInstance().setString("current_selected_server", prevServer)
        callback.invoke(resultIntent)
    }

    override fun invoke(selectSmart: Boolean) {
        submitSelection(selectSmart)
    }
}
