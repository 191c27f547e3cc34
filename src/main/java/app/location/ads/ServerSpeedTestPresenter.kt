/*
 * Holds the server-list state that the speed-test lambdas and tasks read and write: country lists,
 * speed maps keyed by country or city key and by IP, IP tags, the queue of pending pings and the
 * run flags. Lambdas such as SpeedTestResultLambda and ParseSavedSpeedsLambda receive this
 * presenter and set speedMs on countries and cities using the keys built here. Saved speed strings
 * only match when they use the same key format. Speed ratios are parsed in onInit, and a sampled
 * share of IP speeds is reported by maybeSendSpeedTest.
 */
package app.location.ads

import android.os.Bundle
import android.view.View
import app.account2.DomainUtils
import app.account2.GzipCacheFile
import app.activity.receivers.BaseActivityPresenter
import app.ad.loader.AdCache
import app.config2.MainConfig
import app.connect.ping.PingEntity
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.ad.AdFrameLayout
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.location.item.CountryMode
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Presenter of the server list that keeps the countries and the results of their speed tests.
 */
class ServerSpeedTestPresenter(callback: ServersView) : BaseActivityPresenter<ServersView>(callback) {
    var adLoader: AdCache? = null
    @JvmField var running = false
    /**
     * SpeedTestResultLambda sets both flags to false when a run starts, and onViewReady sets
     * stopped to true.
     */
    val stopped = AtomicBoolean(false)
    val cancelled = AtomicBoolean(false)
    val timeoutMs = 5000
    // Speed assigned when no measured value is known
    val maxSpeedMs = 9999
    var ratioB = 1f
    var ratioC = 1f
    var ratioA = 1f
    @JvmField val tracker = SpeedComparator()

    var countries = ArrayList<CountryMode>()
    @JvmField var allCountries = ArrayList<CountryMode>()
    @JvmField var selectedCountries = ArrayList<CountryMode>()
    /**
     * speedByKey is keyed by countryKey and cityKey strings, and ipSpeeds by single IP;
     * maybeSendSpeedTest reports ipSpeeds as it stands.
     */
    var speedByKey = ConcurrentHashMap<String, Int>()
    var ipSpeeds = ConcurrentHashMap<String, Int>()
    var ipTags = HashMap<String, String>()
    val pendingTests = ConcurrentLinkedDeque<PingEntity>()
    /**
     * SpeedTestResultLambda appends every IP seen under more than one city here.
     */
    val repeatIps = ArrayList<String>()
    override fun onViewReady() {
        stopped.set(true)
        running = false
    }

    /**
     * Reports the measured IP speeds for the configured share of runs.
     */
    fun maybeSendSpeedTest() {
        val rate = MainConfig.getInstance().getInt("ss_delay_rate_speed", 5)
        val random = Random()
        // nextInt(101) yields 0 to 100 and a report is sent when the draw is at most rate, so the
        // default 5 reports in 6 of 101 cases.
        val i = random.nextInt(101)
        if (i > rate) {
            return
        }
        GzipCacheFile.instance.reportSpeedTest(ipSpeeds)
    }

    override fun onInit(bundle: Bundle?) {
        // The setting holds three floats joined by '_' for ratioA, ratioB and ratioC; a zero
        // becomes 1, and a part count other than three leaves all three unchanged.
        val value = MainConfig.getInstance().prefs.getString("speed_ratio_param", "1_1_1")
        val split = value!!.split("_")
        if (split.size == 3) {
            // Parsing stops at the first bad number and keeps earlier values, so "2_x_3" sets
            // ratioA to 2 and leaves ratioB and ratioC unchanged.
            try {
                val v1 = split[0].toFloat()
                ratioA = if (v1 == 0f) 1f else v1

                val v2 = split[1].toFloat()
                ratioB = if (v2 == 0f) 1f else v2

                val v3 = split[2].toFloat()
                ratioC = if (v3 == 0f) 1f else v3
            } catch (e: Exception) {
            }
        }
    }

    override fun onViewDetached() {
        running = true
    }

    fun startSpeedTests(freeSelected: Boolean) {
        // Hands the work to a CountryListTask through DomainUtils.submit, passing this presenter
        // and the free-selection flag.
        DomainUtils.submit(CountryListTask(this, freeSelected))
    }

    fun cityKey(city: CountryMode.CityMode): String {
        val tag = city.tag
        // City "Lyon" in "France" with tag "free" gives "city-Lyon-France-free"; a null part is
        // written as "null".
        return "city-" + city.cityName + '-' + city.countryName + '-' + tag
    }

    fun countryKey(country: CountryMode): String {
        val tags = country.tags
        val countryCode = country.countryCode

        // The tier is empty when tags are null or empty, "free" when any tag equals free, else
        // "premium-limit"; so code "DE" with no tags gives "country-DE-".
        var tier = ""
        if (tags != null && tags.size > 0) {
            if (tags.contains("free")) {
                tier = "free"
            } else {
                tier = "premium-limit"
            }
        }
        return "country-$countryCode-$tier"
    }

    /**
     * Hides the view before loading. The AdCache is created on first use and reused, and AdBinder
     * gets the view, its ad container and the position.
     */
    fun showAd(view: View, adPosition: AdPosition) {
        val mAdWapperLayout = view.findViewById<View>(R.id.ad_container) as AdFrameLayout
        view.setVisibility(View.GONE)
        if (adLoader == null) {
            adLoader = AdCache()
        }
        adLoader?.load(
            APP.context,
            adPosition,
            AdBinder(this, view, mAdWapperLayout, adPosition)
        )
    }

    fun logEvent(event: String) {

    }
}
