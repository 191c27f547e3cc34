package app.ad.loader

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.account2.FetchAdConfig
import backend.StandIn
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.google.android.gms.ads.AdRequest
import com.proxy.flash.vpn.ad.AdActivity
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.home.ui.ResultActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The result screen's native ad, from the position's config that the backend gives. */
@RunWith(RobolectricTestRunner::class)
class AdLoadTest {
    @Before
    fun fetchTheAdConfig() {
        StandIn.start()
        runBlocking { FetchAdConfig().invoke() }
    }

    @After
    fun noFill() {
        AdRequest.fill = false
    }

    @Test
    fun resultScreenDrawsTheNativeAdOfItsConfiguredId() {
        AdRequest.fill = true
        val result = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.layout_ad).visibility)
        assertEquals("Ad stand-in-result-native", result.findViewById<TextView>(R.id.ad_title).text.toString())
    }

    @Test
    fun anAdThatDoesNotComeLeavesTheResultScreenWithoutIt() {
        val result = Robolectric.buildActivity(ResultActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, result.findViewById<View>(R.id.layout_ad).visibility)
    }

    @Test
    fun adScreenWithNoPendingAdGoesStraightOnToTheResult() {
        val start = Intent(RuntimeEnvironment.getApplication(), AdActivity::class.java)
            .putExtra("key_ad_position", AdPosition.CONNECT_AD.positionName).putExtra("key_is_skip", true)
        val screen = Robolectric.buildActivity(AdActivity::class.java, start).setup().get()
        assertTrue(screen.isFinishing)
        assertEquals(ResultActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
