/*
 * Covers the side menu and the screens it leads to: feedback, purchase, terms, privacy, help, the
 * log viewer, purchase restore and update check. The restore and update tests start the backend
 * with StandIn.start() and poll the main looper until a dialog or view appears. awaitDialogTitled
 * does this polling for the restore results. One test plants a store purchase through
 * IabHelper.ownPurchaseForTest and consumes it in finally, so later restores see nothing owned.
 */
package com.proxy.flash.vpn.slide

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.account2.DomainUtils
import app.config2.ProfileConfig
import app.util.DebugLog
import com.proxy.flash.vpn.slide.log.LogActivity
import java.io.File
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StandIn
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import com.proxy.flash.vpn.purchase.base.IabHelper
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @Test
    fun menuItemsOpenTheirScreens() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        assertTrue(menu.findViewById<TextView>(R.id.tv_version).text.endsWith("1.1.0"))
        // Each click's recorded start is taken right away, so each entry names the screen that one
        // click opened.
        val opened = listOf(R.id.item_feedback, R.id.img_go_vip, R.id.item_terms, R.id.item_help).map {
            menu.findViewById<View>(it).performClick()
            shadowOf(menu).nextStartedActivity.component?.className
        }
        assertEquals(listOf(FeedbackActivity::class.java.name, PurchaseActivity::class.java.name, TermsActivity::class.java.name, HelpCenterActivity::class.java.name), opened)

        menu.findViewById<View>(R.id.item_privacy).performClick()
        // Privacy opens TermsActivity too. Built from that intent, it shows privacy_contents, so
        // the intent's content decides which text appears.
        val privacy = Robolectric.buildActivity(TermsActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        assertEquals(menu.getString(R.string.privacy_contents), privacy.findViewById<TextView>(R.id.txt_content).text.toString())
    }

    @Test
    fun helpCenterShowsTheQuestionsWithTheFirstAnswerOpenAndLeadsToFeedback() {
        val help = Robolectric.buildActivity(HelpCenterActivity::class.java).setup().get()
        val list = help.findViewById<RecyclerView>(R.id.rv_content)
        // measure(0, 0) uses UNSPECIFIED specs, and the 4000-pixel-high layout leaves room for the
        // first question and its open answer.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val questions = help.resources.getStringArray(R.array.question)
        // the first question is followed by its answer, the others are closed
        assertEquals(questions.size + 1, list.adapter!!.itemCount)
        val name = help.getString(R.string.app_name)
        // %s in the question and answer strings is replaced with app_name before comparing,
        // matching the displayed text.
        assertEquals(questions[0].replace("%s", name), list.getChildAt(0).findViewById<TextView>(R.id.tv_question).text.toString())
        assertEquals(help.resources.getStringArray(R.array.answer)[0].replace("%s", name), list.getChildAt(1).findViewById<TextView>(R.id.tv_content).text.toString())
        help.findViewById<View>(R.id.tv_contact).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(help).nextStartedActivity.component?.className)
    }

    @Test
    fun versionTapOpensTheLogViewerWhoseFilesOpenInDetail() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.tv_version).performClick()
        val logStart = shadowOf(menu).nextStartedActivity
        assertEquals(LogActivity::class.java.name, logStart.component?.className)

        // The token is stored before the log screen is built, so its token row shows it.
        ProfileConfig.getInstance().setString("token", "token-1")
        // A file in DebugLog's base directory becomes the first entry of layout_proxy. Clicking it
        // loads the file's text into tv_content once the looper runs.
        File(DebugLog.getBaseDir().apply { mkdirs() }, "proxy_run.log").writeText("proxy started")
        val log = Robolectric.buildActivity(LogActivity::class.java, logStart).setup().get()
        assertEquals("token-1", log.findViewById<View>(R.id.token).findViewById<TextView>(R.id.tv_value).text.toString())
        val files = log.findViewById<ViewGroup>(R.id.layout_proxy)
        assertEquals("proxy_run.log", files.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
        files.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("proxy started", log.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    /** Waits until the restore's result dialog with this title shows. */
    private fun awaitDialogTitled(title: String) {
        val end = System.currentTimeMillis() + 20_000
        // getLatestDialog is null before any dialog appears, and the safe calls treat that as not
        // yet shown, so the loop keeps waiting.
        while (ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title)?.text != title && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun restoreChecksTheTokenAndFindsNoPurchaseWithoutGooglePlay() {
        StandIn.start()
        DomainUtils.requestToken()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.item_restore).performClick()
        // With no owned purchase, restore ends in the success dialog with the refresh_success_tip
        // detail.
        awaitDialogTitled(menu.getString(R.string.success))
        assertEquals(menu.getString(R.string.refresh_success_tip), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_detail).text.toString())
    }

    @Test
    fun restoreSendsAStorePurchaseToTheBackendWhichRefusesItSoTheUserStaysFree() {
        StandIn.start()
        DomainUtils.requestToken()
        // A subscription record built from order id, product id and purchase token JSON, with a
        // fixed signature string.
        val purchase = app.account.purchase.PurchaseRecord("subs", "{\"orderId\":\"GPA.1\",\"productId\":\"vip_month\",\"purchaseToken\":\"t1\"}", "sig")
        // After this the helper reports the record as owned, so restore sends it to the backend.
        IabHelper.ownPurchaseForTest(purchase)
        try {
            val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
            menu.findViewById<View>(R.id.item_restore).performClick()
            val failed = menu.getString(R.string.connection_failed)
            awaitDialogTitled(failed)
            // the stand-in backend verifies no receipt (code 10084)
            assertEquals(failed, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
            assertFalse(app.account.MainConfig.getInstance().isVipUser)
        } finally {
            // Consuming in finally removes the owned purchase even when an assertion failed, so
            // other tests restore with nothing owned.
            IabHelper(RuntimeEnvironment.getApplication(), "").consume(purchase)
        }
    }

    @Test
    fun updateCheckShowsTheNewerReleaseFromTheBackend() {
        StandIn.start()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.item_update).performClick()
        val end = System.currentTimeMillis() + 20_000
        // upgrade_tip is looked up on every pass because it exists only once the update result has
        // been added; null means not yet.
        while (menu.findViewById<TextView>(R.id.upgrade_tip) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The version text comes from the release the backend reports.
        assertEquals("Version 2.0.0", menu.findViewById<TextView>(R.id.upgrade_tip).text.toString())
    }
}
