/*
 * Drives the purchase and premium guide screens without Play services and, through the
 * PlayServicesPresent shadow, with them. startWithGooglePlay installs the Play Store package in
 * the shadow package manager, builds the screen, presses its start button and drains the main
 * looper. By then the billing flow has answered and its dialog is the latest one. Other tests
 * cover the web payment fallback, the back press result with its topic subscription, and the
 * expired-subscription tip posted through EventBus.
 */
package com.proxy.flash.vpn.purchase.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.content.Context
import android.content.pm.PackageInfo
import android.widget.TextView
import com.google.android.gms.common.GoogleApiAvailability
import org.junit.Assert.assertFalse
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.view.View
import app.config2.ProfileConfig
import app.receiver.EventBus
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.google.firebase.messaging.FirebaseMessaging
import com.proxy.flash.vpn.purchase.SkuCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /** With the Play Store installed, the screen's start button pressed. */
    private fun <T : Activity> startWithGooglePlay(screen: Class<T>): T {
        // Installing com.android.vending makes the Store's package visible to package manager
        // lookups made by the screen.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        val activity = Robolectric.buildActivity(screen).setup().get()
        activity.findViewById<View>(R.id.tv_btn_start).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun withoutGooglePlayTheChosenPlanGoesToThePaymentPage() {
        // The stored jump_to_pay value becomes the base of the page opened below, which gets an
        // empty email query parameter appended.
        ProfileConfig.getInstance().setString("jump_to_pay", "https://127.0.0.1:18443/pay")
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        // sku_3 selects the yearly plan, read back through getSelectedPlan.
        activity.findViewById<View>(R.id.sku_3).performClick()
        assertEquals("year", PurchaseActivity.getSelectedPlan(activity))

        // Robolectric has no Play services: the app offers its web payment page instead
        activity.findViewById<View>(R.id.tv_btn_start).performClick()
        // Only the dialog's confirm button starts the ACTION_VIEW for the payment page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_i_confirm).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://127.0.0.1:18443/pay?email=", page.dataString)
    }

    @Test
    @Config(shadows = [PlayServicesPresent::class])
    fun withGooglePlayTheChosenPlanGoesToBillingWhichAnswersUnpaid() {
        val activity = startWithGooglePlay(PurchaseActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        // Billing answers without a completed purchase, so the vip_not_complete dialog shows and
        // the account stays non-VIP.
        assertEquals(activity.getString(R.string.vip_not_complete), dialog.findViewById<TextView>(R.id.tv_detail).text.toString())
        assertFalse(app.account.MainConfig.getInstance().isVipUser)
    }

    @Test
    @Config(shadows = [PlayServicesPresent::class])
    fun withGooglePlayTheGuideBuysItsDefaultPlanWhoseFailureOffersToContinue() {
        val guide = startWithGooglePlay(PremiumGuideActivity::class.java)
        // With no plan tapped, the guide's selection is the monthly subscription. Its loading view
        // is already gone because billing answered during the looper drain.
        assertEquals(SkuCategory.SKU_SUB_MONTHLY, PremiumGuideActivity.getSelectedCategory(guide))
        assertEquals(View.GONE, guide.findViewById<View>(R.id.layout_loading).visibility)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(guide.getString(R.string.vip_not_complete), dialog.findViewById<TextView>(R.id.tv_detail).text.toString())
        // continue buys the plan again, which fails again on the stand-in
        dialog.findViewById<View>(R.id.btn_i_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A different latest dialog shows that pressing confirm ran the purchase again; the guide
        // stays open for another try.
        assertNotSame(dialog, ShadowDialog.getLatestDialog())
        assertFalse(guide.isFinishing)
    }

    @Test
    fun backLeavesWithOkAndSubscribesTheNoBuyTopic() {
        val controller = Robolectric.buildActivity(PurchaseActivity::class.java).setup()
        // The looper is drained before asserting so anything the back handling posted has run.
        controller.get().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        assertTrue(FirebaseMessaging.getInstance().topics.contains("NoBuyUser"))
        // Destroying the activity completes its lifecycle after the assertions.
        controller.destroy()
    }

    @Test
    fun expiredSubscriptionTipFromTheBusOffersRenewal() {
        val screen = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        // While the purchase screen is open it reacts to this bus action. The keyTip value posted
        // here leads it to start the tip screen with SUBSCRIPTION_EXPIRED_PAGE.
        EventBus.post("com.darkmagic.android.framework.message.event.ACTION_tip_account", "keyTip", 2)
        val tipStart = shadowOf(screen).nextStartedActivity
        assertEquals(PurchaseFullScreenTipActivity.SUBSCRIPTION_EXPIRED_PAGE, tipStart.getStringExtra(PurchaseFullScreenTipActivity.PAGE_TYPE))

        // The tip is built from that recorded intent so it sees the same page type. Renew starts
        // the purchase screen and close finishes the tip.
        val tip = Robolectric.buildActivity(PurchaseFullScreenTipActivity::class.java, tipStart).setup().get()
        tip.findViewById<View>(R.id.tv_renew_click).performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(tip).nextStartedActivity.component!!.className)
        tip.findViewById<View>(R.id.tv_screen_tip_close).performClick()
        assertTrue(tip.isFinishing)
    }
}

/** Play services reported present, as on a device that has them (Robolectric has none). */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = 0
}
