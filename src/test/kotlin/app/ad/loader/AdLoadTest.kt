/*
 * Robolectric tests drive the ad loading of the result, welcome, ad and main screens against the
 * local backend's ad config. Before each test the server starts and that config is fetched.
 * AdRequest.fill and AudienceNetworkAds.fill choose whether AdMob or Audience Network fills a
 * load. After each test both are set back to false, and the show counts and AdCache.adMap are
 * emptied. Screens are built through Robolectric, idling the main looper delivers the ad
 * callbacks, and started activities are read from the shadow application or activity.
 */
package app.ad.loader

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import ads.nativead.AdWrapper
import app.account2.FetchAdConfig
import app.ad.listener.AdEventListener
import ads.nativead.NativeAdBase
import backend.StandIn
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.google.android.gms.ads.AdRequest
import com.facebook.ads.AudienceNetworkAds
import com.proxy.flash.vpn.ad.AdActivity
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.core.bg.ServiceHost
import com.proxy.flash.vpn.home.ui.MainActivity
import com.proxy.flash.vpn.home.ui.WelcomeActivity
import com.proxy.flash.vpn.ad.AdFrameLayout
import app.config.ConfigStore
import com.proxy.flash.vpn.home.ui.ResultActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import app.receiver.EventBus
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The result screen's native ad, from the position's config that the backend gives. */
@RunWith(RobolectricTestRunner::class)
class AdLoadTest {
    @Before
    fun fetchTheAdConfig() {
        StandIn.start()
        // runBlocking waits for the config fetch, so every test starts with its positions' ids
        // stored.
        runBlocking { FetchAdConfig().invoke() }
    }

    @After
    fun noFill() {
        // Setting both flags back to false means a test that sets no fill gets none, as the no-ad
        // test requires.
        AdRequest.fill = false
        AudienceNetworkAds.fill = false
        // the counts' store and the loaded ads outlive a test
        app.ad.config2.AdAnalytics.getInstance().prefs.edit().clear().commit()
        // Emptying the cache stops an ad loaded in one test from being served in the next.
        AdCache.adMap.clear()
    }

    @Test
    fun resultScreenDrawsTheNativeAdOfItsFirstConfiguredIdThatFills() {
        // AdMob fills the first id; without it, Audience Network fills the second
        for ((admob, title) in listOf(true to "Ad stand-in-result-native", false to "Ad stand-in-result-fb")) {
            // The two flags are always opposite, so exactly one network can fill on each pass.
            AdRequest.fill = admob
            AudienceNetworkAds.fill = !admob
            // setup() takes the screen through create, start and resume; idling then hands it the
            // loaded ad.
            val result = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.VISIBLE, result.findViewById<View>(R.id.layout_ad).visibility)
            // The title shows which id filled: the first configured id when AdMob fills, otherwise
            // the second.
            assertEquals(title, result.findViewById<TextView>(R.id.ad_title).text.toString())
        }
    }

    @Test
    fun anAudienceNetworkAdAfterAnAdMobAdInTheSameFrameKeepsItsViewsThenCloseLeaves() {
        // The first ad comes from AdMob. The second load, with only Audience Network filling, goes
        // into the same screen through a new ResultAdListener.
        AdRequest.fill = true
        val result = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        AdRequest.fill = false
        AudienceNetworkAds.fill = true
        AdCache().load(RuntimeEnvironment.getApplication(), AdPosition.RESULT_NATIVE_AD, app.home.connect.ResultAdListener(result))
        shadowOf(Looper.getMainLooper()).idle()
        // The Audience Network ad's title must show in the frame that held the AdMob ad.
        assertEquals("Ad stand-in-result-fb", result.findViewById<TextView>(R.id.ad_title).text.toString())
        // Closing the ad finishes the result screen.
        result.findViewById<View>(R.id.img_close).performClick()
        assertTrue(result.isFinishing)
    }

    @Test
    fun aShownAdIsCountedUnderItsPositionAndItsShowLimitStopsTheNextLoad() {
        AdRequest.fill = true
        val counts = app.ad.config2.AdAnalytics.getInstance()
        // Read before the screen is built, so only that screen's one show is measured.
        val shown = counts.countAction("ad_show_result")
        Robolectric.buildActivity(ResultActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val end = System.currentTimeMillis() + 5_000
        // The show count can lag behind the screen, so it is polled every 20 ms for up to 5 s.
        while (counts.countAction("ad_show_result") == shown && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(shown + 1, counts.countAction("ad_show_result"))
        // The show is counted only under the result position, not the connect one.
        assertEquals(0, counts.countAction("ad_show_connect"))
        // the stand-in's config allows 20 result shows a day
        while (counts.countAction("ad_show_result") < 20) counts.incrementAction("ad_show_result")
        var error: String? = null
        // At the limit, this load fails through onError with the position's name in the message
        // instead of loading.
        AdCache().load(RuntimeEnvironment.getApplication(), AdPosition.RESULT_NATIVE_AD, object : AdEventListener() {
            override fun onAdLoaded(ad: AdWrapper, fromCache: Boolean) = Unit
            override fun onError(message: String) {
                error = message
            }
        }, true)
        assertEquals("ad limit reached for result_native_ad", error)
    }

    @Test
    fun welcomeShowsItsLoadingAdWhoseSkipOpensTheMainScreenAfterTheCountdown() {
        AdRequest.fill = true
        // With the guide marked as clicked, the welcome screen shows its loading ad.
        app.config3.MainConfig.getInstance().setBoolean("guide_has_clicked", true)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ad stand-in-loading-native", welcome.findViewById<TextView>(R.id.ad_title).text.toString())
        val skip = welcome.findViewById<TextView>(R.id.btn_skip)
        // The skip button first counts down from 3, then reads skip_ads after 4 s.
        assertEquals(welcome.getString(R.string.skip_delay, 3), skip.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(welcome.getString(R.string.skip_ads), skip.text.toString())
        // the skip area laid over the button after the countdown
        val adView = welcome.findViewById<AdFrameLayout>(R.id.ad_view)
        // One more idle lets the touch area be added. ButtonPlacer adds it as the frame's last
        // child, so that child is the one clicked.
        shadowOf(Looper.getMainLooper()).idle()
        adView.getChildAt(adView.childCount - 1).performClick()
        // The main screen must open within 5 s of the skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity?.component?.className)
    }

    @Test
    fun welcomeMovesOnToItsNextAdIdWhoseInterstitialCoversItThenTheMainScreenOpensOnReturn() {
        // AdMob has no fill for the first id; Audience Network fills the second, an interstitial
        AudienceNetworkAds.fill = true
        val counts = app.ad.config2.AdAnalytics.getInstance()
        app.config3.MainConfig.getInstance().setBoolean("guide_has_clicked", true)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val end = System.currentTimeMillis() + 5_000
        // Waits up to 5 s for the interstitial's show to be counted under the loading position.
        while (counts.countAction("ad_show_loading") == 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(1, counts.countAction("ad_show_loading"))
        // The framework findViewById is used rather than the ad_view property, because the
        // property throws where the frame is absent.
        assertNull(welcome.get().findViewById<View>(R.id.ad_view))
        // back from the interstitial
        welcome.pause().resume()
        // The main screen must open within 6 s of the return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(MainActivity::class.java.name, shadowOf(welcome.get()).nextStartedActivity?.component?.className)
    }

    @Test
    fun aPreloadedAdIsServedFromTheCacheOnceThenLoadedAnew() {
        AdRequest.fill = true
        val app = RuntimeEnvironment.getApplication()
        // A load with no listener only places the ad in the cache.
        AdCache().load(app, AdPosition.RESULT_NATIVE_AD)
        shadowOf(Looper.getMainLooper()).idle()
        val fromCache = ArrayList<Boolean>()
        repeat(2) {
            AdCache().load(app, AdPosition.RESULT_NATIVE_AD, object : AdEventListener() {
                override fun onAdLoaded(ad: AdWrapper, cached: Boolean) {
                    fromCache.add(cached)
                }
            })
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The first load takes the cached ad and empties its slot, so the second load fetches a
        // new one.
        assertEquals(listOf(true, false), fromCache)
    }

    @Test
    fun anAdThatDoesNotComeLeavesTheResultScreenWithoutIt() {
        // No fill is set, so the result screen hides its ad layout.
        val result = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, result.findViewById<View>(R.id.layout_ad).visibility)
    }

    @Test
    fun adScreenWithNoPendingAdGoesStraightOnToTheResult() {
        // CONNECT_AD with key_is_skip and no ad loaded: the screen finishes at once and starts the
        // result screen.
        val start = Intent(RuntimeEnvironment.getApplication(), AdActivity::class.java)
            .putExtra("key_ad_position", AdPosition.CONNECT_AD.positionName).putExtra("key_is_skip", true)
        val screen = Robolectric.buildActivity(AdActivity::class.java, start).setup().get()
        assertTrue(screen.isFinishing)
        assertEquals(ResultActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun connectAdScreenHoldsBackUntilItsCountdownEndsThenGoesToTheResult() {
        AdRequest.fill = true
        var loaded: AdWrapper? = null
        AdCache().load(RuntimeEnvironment.getApplication(), AdPosition.RESULT_NATIVE_AD, object : AdEventListener() {
            override fun onAdLoaded(ad: AdWrapper, fromCache: Boolean) {
                loaded = ad
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        val app = RuntimeEnvironment.getApplication()
        // The native ad loaded for the result position is shown as the connect ad. The intent that
        // AdActivity.start sends is used to build the screen.
        AdActivity.start(app, true, true, loaded as NativeAdBase, AdPosition.CONNECT_AD)
        val screen = Robolectric.buildActivity(AdActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Ad stand-in-result-native", screen.findViewById<TextView>(R.id.ad_title).text.toString())
        // the configured countdown is 3 s: back is held during it, and works after it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // At 2 s, still inside the 3 s countdown, back leaves the screen open.
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // At 4 s, past the countdown, back finishes the screen and starts the result screen.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        val result = shadowOf(app).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, result.component?.className)
        assertTrue(result.getBooleanExtra("key_result_type", false))
    }

    @Test
    fun theResultScreensEventOpensTheLoadedConnectAdAndAGoneMainScreenHearsNoMore() {
        ServiceHost.bindVpnService()
        AdRequest.fill = true
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The presenter's adController loads the connect ad that the event below opens.
        val ads = main.get().presenter!!.adController
        ads.loadConnectFullscreenAd()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns, so this loop empties the queue of
        // screens the main screen has started.
        while (shadowOf(app).nextStartedActivity != null) continue
        // The show-connect-ad event must start AdActivity for the CONNECT_AD position.
        EventBus.post("com.darkmagic.android.framework.message.event.ACTION_show_connect_ad")
        val adScreen = shadowOf(app).nextStartedActivity
        assertEquals(AdActivity::class.java.name, adScreen.component?.className)
        assertEquals(AdPosition.CONNECT_AD.positionName, adScreen.getStringExtra("key_ad_position"))

        // once a main screen is replaced by a new one, a connect result no longer reaches the old one's ads
        ads.loadConnectFullscreenAd()
        shadowOf(Looper.getMainLooper()).idle()
        // The first main screen is destroyed and a second one built, so the event below meets only
        // the replaced screen's ads.
        main.pause().stop().destroy()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(app).nextStartedActivity != null) continue
        EventBus.post("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare")
        // The vpn_prepare event must start no screen from the old screen's loaded ad.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aRewardVideoWatchedFromTheNotificationAddsItsTime() {
        ServiceHost.bindVpnService()
        // retryCount is read before the video so the time it adds can be compared.
        val before = ConfigStore.instance.retryCount
        AdRequest.fill = true
        // Started with this action, the main screen loads and shows the reward video.
        val watch = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).setAction("ufovpn.free.unblock.proxy.vpn.LOAD_AD")
        val main = Robolectric.buildActivity(MainActivity::class.java, watch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // no reward range is configured: the video is worth 600 s
        assertEquals(before + 600, ConfigStore.instance.retryCount)
        // The tip's format string gets 10, because 600 s is 10 minutes.
        assertEquals(main.getString(R.string.reward_remain_time_acount).format(10), main.findViewById<TextView>(R.id.tv_ad_time_tip).text.toString())
    }
}
