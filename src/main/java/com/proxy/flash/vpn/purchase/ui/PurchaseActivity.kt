/*
 * Runs a subscription purchase screen. Three plan buttons set a selected plan (week, month or
 * year). The start button first checks that Google Play services and the Play Store are present,
 * then posts a purchase action built from this activity. Purchase results arrive through the
 * PurchaseView callbacks, which show the loading overlay and pass the record to DomainUtils for
 * restore or verification, using callback objects that hold this activity. The companion's static
 * helpers let code holding only the activity reference read the plan, toggle loading and show the
 * result dialogs. Back press and exitPurchase both mark the page closed in MainConfig before
 * finishing, and leaving without a purchase also subscribes the device to the "NoBuyUser"
 * messaging topic.
 */
package com.proxy.flash.vpn.purchase.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.core.widget.ContentLoadingProgressBar

import common.text.StringBuilderHelper
import app.account.MainConfig
import app.account2.DomainUtils
import app.account.purchase.PurchaseRecord
import app.premium.guide.ActivityDispatchLambda
import app.premium.guide.ActivityFeedbackCallback
import app.premium.guide.CloseButtonListener
import app.premium.guide.PurchaseCallback
import app.premium.guide.PurchaseContactCallback
import app.premium.guide.PurchaseDialogCallback
import app.premium.guide.PurchaseConfirmCallback
import app.premium.guide.PurchaseEmailCallback
import app.premium.guide.PurchasePresenter
import app.premium.guide.PurchaseView
import app.dialogs.SimpleDialog

import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.gallarel.framework.ui.activity.DarkmagicMVPAppCompatActivity
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.base.view.ScaleButton

import kotlin.jvm.internal.Ref

import app.account2.OnTopicTaskComplete as CompletionListener
import unnamed.ConnectStatusCallback
import unnamed.PurchaseResultHandler as StartPurchaseLambda
import unnamed.TopicSubscriber

class PurchaseActivity : DarkmagicMVPAppCompatActivity<PurchasePresenter>(), PurchaseView, View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_purchase
    }

    override fun createPresenter(): PurchasePresenter {
        return PurchasePresenter(this)
    }

    /**
     * Created lazily by getCachedView on first use. It maps a view id to its looked-up view, so
     * the repeated casts below don't search the hierarchy again.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Plan key that outside code reads through getSelectedPlan; it starts as "month", the same
     * value selectSku(2) sets.
     */
    private var selectedPlan = "month"

    /**
     * Registers the close, plan and start buttons with onClick.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        for (id in intArrayOf(R.id.img_close, R.id.sku_1, R.id.sku_2, R.id.sku_3, R.id.tv_btn_start)) {
            getCachedView(id)?.setOnClickListener(this)
        }
    }

    fun requestProducts() {
        // Hands an action holding this activity to the framework's postAction; the companion's
        // refreshPlans calls this method.
        postAction(ActivityDispatchLambda(this))
    }

    /**
     * Keeps exactly one of the three plan buttons selected and records the matching plan: 1 gives
     * "week", 2 "month" and 3 "year". Any other position leaves both the buttons and selectedPlan
     * unchanged. For example, tapping sku_3 calls selectSku(3), which deselects sku_1 and sku_2
     * and sets "year".
     */
    fun selectSku(position: Int) {
        when (position) {
            1 -> {
                (getCachedView(R.id.sku_1) as ScaleButton).updateSelectedState(true)
                (getCachedView(R.id.sku_2) as ScaleButton).updateSelectedState(false)
                (getCachedView(R.id.sku_3) as ScaleButton).updateSelectedState(false)
                
                selectedPlan = "week"
            }
            2 -> {
                (getCachedView(R.id.sku_1) as ScaleButton).updateSelectedState(false)
                (getCachedView(R.id.sku_2) as ScaleButton).updateSelectedState(true)
                (getCachedView(R.id.sku_3) as ScaleButton).updateSelectedState(false)
                
                selectedPlan = "month"
            }
            3 -> {
                (getCachedView(R.id.sku_1) as ScaleButton).updateSelectedState(false)
                (getCachedView(R.id.sku_2) as ScaleButton).updateSelectedState(false)
                (getCachedView(R.id.sku_3) as ScaleButton).updateSelectedState(true)
                
                selectedPlan = "year"
            }
        }
    }

    /**
     * Marks the page closed, subscribes with SUBSCRIBE_ALL, which differs from the SUBSCRIBE_BUY
     * used by exitPurchase, then finishes; onDestroy releases the presenter.
     */
    override fun onBackPressed() {
        MainConfig.getInstance().markPurchasePageClosed()
        val topic = TopicSubscriber.SUBSCRIBE_ALL
        FirebaseMessaging.getInstance()
            .subscribeToTopic("NoBuyUser").addOnCompleteListener(CompletionListener(0, topic))
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_close -> {
                // The close button counts as leaving without buying, so exitPurchase(false)
                // subscribes to the NoBuyUser topic with SUBSCRIBE_BUY.
                exitPurchase(false)
            }
            R.id.sku_1 -> {
                selectSku(1)
            }
            R.id.sku_2 -> {
                selectSku(2)
            }
            R.id.sku_3 -> {
                selectSku(3)
            }
            R.id.tv_btn_start -> {
                // Billing is allowed only when both checks pass: Play services must report 0
                // (ConnectionResult.SUCCESS), and the Play Store package must be installed.
                var isSupportBilling = false
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0) {
                    try {
                        // getApplicationInfo throws when the package is absent, which skips the
                        // flag assignment and leaves billing unsupported.
                        APP.context.packageManager.getApplicationInfo("com.android.vending", 0)
                        isSupportBilling = true
                    } catch (e: Exception) {
                        // Google Play Store is not installed
                    }

                }
                if (!isSupportBilling) {
                    val showMessage = StringBuilderHelper.createDialog(this, R.style.MyDialog,
                            getString(R.string.alert),
                            R.color.account_text, 0, getString(R.string.device_no_google), 1, true, false, getString(R.string.ok),
                            R.color.app_theme, null, R.color.account_text, false)
                    showMessage.setListener(PurchaseEmailCallback(this))
                    showMessage.show()
                    // Returns so that no purchase action is posted; the dialog's listener is given
                    // this activity.
                    return
                }
                // Starts the purchase through the framework's postAction with an action built from
                // 1 and this activity.
                postAction(StartPurchaseLambda(1, this))
            }
        }
    }

    override fun onPurchaseSuccess(purchased: PurchaseRecord, signature: String?) {
        // Nothing here hides the overlay again; it stays up until setLoadingState(false) runs,
        // directly or through the companion helper.
        setLoadingState(true)
        // The third callback argument is dropped; only the success flag and the code reach a
        // PurchaseCallback built for this activity and this record.
        DomainUtils.restorePurchase(purchased) { ok, code, _ -> PurchaseCallback(this, purchased)(ok, code) }
    }

    override fun onPurchaseRestored(purchased: PurchaseRecord) {
        setLoadingState(true)
        DomainUtils.verifyPurchase(purchased, ConnectStatusCallback(2, this))
    }

    /**
     * true makes the overlay visible and starts the spinner; false sets the overlay to GONE and
     * hides the spinner, so the two always change together.
     */
    fun setLoadingState(show: Boolean) {
        if (show) {
            (getCachedView(R.id.layout_loading) as RelativeLayout).visibility = View.VISIBLE
            (getCachedView(R.id.progress_bar) as ContentLoadingProgressBar).show()
        } else {
            (getCachedView(R.id.layout_loading) as RelativeLayout).visibility = View.GONE
            (getCachedView(R.id.progress_bar) as ContentLoadingProgressBar).hide()
        }
    }

    fun exitPurchase(fromSuccess: Boolean) {
        MainConfig.getInstance().markPurchasePageClosed()
        // A successful purchase skips the NoBuyUser subscription; only leaving without buying
        // subscribes, and here it uses SUBSCRIBE_BUY.
        if (!fromSuccess) {
            val topic = TopicSubscriber.SUBSCRIBE_BUY
            FirebaseMessaging.getInstance()
                .subscribeToTopic("NoBuyUser").addOnCompleteListener(CompletionListener(0, topic))
        }
        finish()
    }

    override fun finish() {
        // Back press, the close button and exitPurchase all finish through this override, so the
        // caller always gets RESULT_OK. The result code alone doesn't show whether a purchase
        // happened.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    fun getCachedView(id: Int): View? {
        // The map is created on the first call and reused on every call after that.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            // On a miss the hierarchy is searched once and the result stored, so later calls for
            // the same id return the stored view.
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }

    companion object {
        @JvmStatic
        fun refreshPlans(activity: PurchaseActivity) {
            activity.requestProducts()
        }

        @JvmStatic
        fun getSelectedPlan(activity: PurchaseActivity): String {
            return activity.selectedPlan
        }

        @JvmStatic
        fun showInvalidSubscriptionDialog(activity: PurchaseActivity) {
            // Skips the dialog when the activity is finishing or destroyed, because a dialog needs
            // a live window to attach to; the other dialog helpers use the same guard.
            if (activity.isFinishing || activity.isDestroyed) return
            val alertMessage = activity.getString(R.string.invalid_subscription)
            val confirmButtonLabel = activity.getString(R.string.ok)
            val dialog = StringBuilderHelper.createDialog(activity, R.style.MyDialog, alertMessage, R.color.error_tip_title,
                    0, activity.getString(R.string.invalid_contact), 1, true, false, confirmButtonLabel, R.color.app_theme, null, R.color.account_text, false)
            dialog.setListener(PurchaseContactCallback(activity))
            dialog.show()
        }

        @JvmStatic
        fun showCongratulationFromStatic(activity: PurchaseActivity) {
            activity.showCongratulationDialog()
        }

        @JvmStatic
        fun showConnectionFailedDialog(activity: PurchaseActivity) {
            if (activity.isFinishing || activity.isDestroyed) return
            val alertMessage = activity.getString(R.string.connection_failed)
            val confirmButtonLabel = activity.getString(R.string.ok)
            val dialog = StringBuilderHelper.createDialog(activity,
                    R.style.MyDialog, alertMessage, R.color.error_tip_title,
                    0, activity.getString(R.string.remind_to_restore), 1, true, false, confirmButtonLabel, R.color.app_theme, null, R.color.account_text, false)
            dialog.setListener(PurchaseConfirmCallback(activity))
            dialog.show()
        }

        /** A failed purchase: "continue" buys the presenter's selected plan again. */
        @JvmStatic
        fun showVipNotCompleteDialog(activity: PurchaseActivity, presenter: PurchasePresenter) {
            if (activity.isFinishing || activity.isDestroyed) return
            val dialog = StringBuilderHelper.createDialog(activity, R.style.MyDialog, "", R.color.error_tip_title,
                    0, activity.getString(R.string.vip_not_complete), 1, true, true, activity.getString(R.string.continue_value),
                    R.color.app_theme, activity.getString(R.string.no_thanks), R.color.account_text, false)
            dialog.setListener(PurchaseDialogCallback(presenter))
            // Taps outside the dialog don't dismiss it, so the user has to choose either continue
            // or no thanks.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }

        /** A failed billing setup: the email link opens feedback. */
        @JvmStatic
        fun showNotLoginGoogleDialog(activity: PurchaseActivity) {
            if (activity.isFinishing || activity.isDestroyed) return
            // The message is formatted with the home email string inserted into
            // subs_not_login_google.
            val dialog = StringBuilderHelper.createDialog(activity, R.style.MyDialog, activity.getString(R.string.alert), R.color.account_text,
                    0, activity.getString(R.string.subs_not_login_google, activity.getString(R.string.home_email)), 1, true, false,
                    activity.getString(R.string.ok), R.color.app_theme, null, R.color.account_text, false)
            dialog.setListener(ActivityFeedbackCallback(activity))
            dialog.show()
        }

        @JvmStatic
        fun setLoadingState(activity: PurchaseActivity, show: Boolean) {
            activity.setLoadingState(show)
        }
    }

    fun showCongratulationDialog() {
        // The listener gets the holder, so it sees the dialog once it is built
        val dialog = Ref.ObjectRef<SimpleDialog?>()
        dialog.element = null
        dialog.element = SimpleDialog.Builder(this)
                .setContentLayout(R.layout.dialog_subscription)
                .setDefaultWidth()
                .setViewText(R.id.tv_title, getString(R.string.subs_congratulation))
                .setViewText(R.id.tv_content, getString(R.string.subs_enjoy_now))
                .setButtonClickListener(R.id.btn_confirm, CloseButtonListener(this, dialog))
                .build()
        (dialog.element as SimpleDialog).show()
    }
}
