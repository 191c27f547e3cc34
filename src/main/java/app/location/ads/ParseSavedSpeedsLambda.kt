/*
 * Applies a saved speed string to the presenter's countries and cities. If at least one pair
 * parses, the speed test is finished on the activity; otherwise onEmpty runs, which shows the
 * speed group and starts a new test.
 */
package app.location.ads

import android.text.TextUtils
import com.proxy.flash.vpn.location.ui.ServersActivity

class ParseSavedSpeedsLambda(
    val activity: ServersActivity,
    private val lastSpeeds: String,
    val onEmpty: ShowSpeedGroupAction
) : (ServerSpeedTestPresenter) -> Unit {
    override fun invoke(presenter: ServerSpeedTestPresenter) {
        // Called with true once the saved speeds were applied, with false to run a new speed test
        val onParsed = { applied: Boolean ->
            if (applied) {
                activity.finishSpeedTest(false)
            } else {
                onEmpty.invoke()
            }
        }
        val info = lastSpeeds.split(";")
        if (info.isNullOrEmpty()) {
            onParsed(false)
            return
        }

        val key2Speed = HashMap<String, Int>()
        for (sp in info) {
            val ipSpeeds = sp.split(":")
            // Tokens are read as key/value pairs at even indices, so "k1:10:k2:20" gives k1=10 and
            // k2=20, and a trailing key with no value is dropped.
            for (i in ipSpeeds.indices step 2) {
                if (i + 1 < ipSpeeds.size) {
                    val speed = ipSpeeds[i + 1]
                    if (!TextUtils.isEmpty(speed)) {
                        try {
                            // A value that is not an integer is skipped, and a repeated key keeps
                            // its last value.
                            key2Speed.put(ipSpeeds[i], speed.toInt())
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
        // An empty string yields no pairs and ends here, falling back to a fresh test.
        if (key2Speed.isEmpty()) {
            onParsed(false)
            return
        }
        // Keys come from countryKey and cityKey and must match the saved string's keys; any server
        // without a match gets maxSpeedMs, 9999.
        for (country in presenter.countries) {
            val key = presenter.countryKey(country)
            if (key2Speed.containsKey(key)) {
                country.speedMs = key2Speed[key]!!
            } else {
                country.speedMs = presenter.maxSpeedMs
            }
            val cities = country.cityList
            if (cities != null) {
                for (city in cities) {
                    val cityKey = presenter.cityKey(city)
                    if (key2Speed.containsKey(cityKey)) {
                        city.speedMs = key2Speed[cityKey]!!
                    } else {
                        city.speedMs = presenter.maxSpeedMs
                    }
                }
            }
        }
        onParsed(true)
    }
}
