/*
 * Runs a side menu screen: onClick maps each tapped item id to another screen, a share chooser,
 * the store page, an account token check or an upgrade check. The update item uses the
 * canCheckNetwork flag to block repeated taps while a check is running; this class clears it when
 * offline, and the companion setCanCheckNetwork lets other code clear it. Upgrade results are
 * shown through the static showUpgrade, which inflates its panel once and, unless the update is
 * forced, pushes it onto viewStack so onBackPressed hides the panel before leaving the screen.
 * onResume resets the header to the free-user look on every visit.
 */
package com.proxy.flash.vpn.slide

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.dialogs.MessageDialog
import com.flashvpn.fast.unblock.unlimited.proxy.R
import app.account3.AccountStatusHelper
import app.flash.proxy.core.account.CheckTokenCallback
import app.analytics2.AnalyticsManager
import app.support.device.DeviceInfo
import app.dialogs.SimpleDialog
import app.ui.loading.LoadingOverlay
import app.account.MainConfig
import app.account2.DomainUtils
import app.home.connect.DismissDialogListener
import app.vpn.callbacks.UpgradeCheckCallback
import app.flash.proxy.core.menu.UpgradeClickListener
import app.flash.proxy.core.menu.VersionClickListener
import app.connect.ui.ViewStack

import com.gallarel.framework.DarkmagicApplication
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.connect.api.entity.UpgradeInfo
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity

import java.lang.ref.WeakReference
import android.app.Activity
import app.config2.ProfileConfig

class MenuActivity : DarkmagicAppCompatActivity(), View.OnClickListener {
    var status = 0
    /**
     * Set only by showUpgrade; when true the upgrade panel has no close button and is not pushed
     * onto viewStack.
     */
    var forceUpdate = false
    /**
     * Cleared of all pending callbacks and messages in onDestroy.
     */
    var handler = Handler()
    /**
     * Guard for the update item: false while a check is in progress, so further taps return at
     * once.
     */
    var canCheckNetwork = true
    /**
     * Both stub views stay null until first use; the null checks stop a ViewStub from being
     * inflated twice, since a stub is gone from the hierarchy once inflated.
     */
    var upgradeView: View? = null
    var networkTipView: View? = null
    val viewStack = ViewStack()

    override fun getLayoutId(): Int {
        return R.layout.activity_menu
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so every way of closing, including img_close, plays the same
        // exit animation.
        overridePendingTransition(R.anim.main_in_right, R.anim.slide_menu_out_left)
    }

    override fun onBackPressed() {
        // A visible panel held by viewStack is hidden first, and the activity stays open.
        if (viewStack.hideTopVisible()) return
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_close -> finish()
            R.id.img_go_vip -> {
                startActivity(Intent(this, PurchaseActivity::class.java))
            }
            R.id.item_restore -> {
                // The helper gets the activity through a WeakReference, so it does not hold the
                // activity strongly.
                val context = WeakReference<Activity>(this)
                val statusHelper = AccountStatusHelper(context)
                statusHelper.dialog = SimpleDialog.Builder(statusHelper.activityReference.get())
                    .setContentLayout(R.layout.dialog_loading)
                    .transparentBackground()
                    .build()
                statusHelper.dialog?.show()
                // Uses the application context to read connectivity, and shows the loading dialog
                // before the result is known.
                val cm = DarkmagicApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = cm.activeNetworkInfo
                // -3 reports that no network is available
                if (info?.isConnectedOrConnecting != true)
                    statusHelper.showResultDialog(-3)
                else
                    DomainUtils.verifyToken(ProfileConfig.getInstance().token ?: "", CheckTokenCallback(statusHelper))
            }
            R.id.item_share -> {
                val name = getString(R.string.app_name)
                val sharetext = getString(R.string.invite_text, name)
                val website = getString(R.string.office_website)
                val intent = Intent(Intent.ACTION_SEND);
                intent.type = "text/plain"
                // The share text takes the app name twice and then the website; the chooser title
                // is the invite text.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, name, name, website));
                startActivity(Intent.createChooser(intent, sharetext))
            }
            R.id.item_feedback -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }
            R.id.item_help -> startActivity(Intent(this, HelpCenterActivity::class.java))
            R.id.item_rate -> {
                AnalyticsManager.getInstance().trackAction("slide_click_rate")
                DeviceInfo.openPlayStore(packageName)
            }
            R.id.item_update -> {
                if (!canCheckNetwork) return
                // The flag is lowered before any work, so a second tap during the check is
                // ignored.
                canCheckNetwork = false
                val cm = DarkmagicApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = cm.activeNetworkInfo
                val isConnected = info?.isConnectedOrConnecting ?: false
                // The network tip is inflated and its texts and button listener are set up only on
                // the first update tap.
                if (networkTipView == null) {
                    findViewById<ViewStub>(R.id.layout_network).inflate()
                    networkTipView = findViewById(R.id.layout_network_tip)
                    findViewById<TextView>(R.id.tv_failed).text = getString(R.string.connection_failed)
                    findViewById<TextView>(R.id.tv_limit).text = getString(R.string.no_network)
                    findViewById<TextView>(R.id.btn_i_know).setOnClickListener(this)
                }
                if (isConnected) {
                    networkTipView?.visibility = View.GONE
                } else {
                    networkTipView?.visibility = View.VISIBLE
                }
                // Offline, the flag is raised again right away so the user can retry. Online, it
                // stays false after this method, and only setCanCheckNetwork raises it again.
                if (!isConnected) {
                    canCheckNetwork = true
                } else {
                    val root = findViewById<ConstraintLayout>(R.id.root_view)
                    val overlay = LoadingOverlay(root)
                    overlay.show(this)
                    // The overlay covers root_view and is passed to the callback together with
                    // this activity.
                    DomainUtils.checkUpgrade(UpgradeCheckCallback(this, overlay))
                }
            }
            R.id.item_terms -> {
                TermsActivity.showTerms(this)
            }
            R.id.item_privacy -> {
                TermsActivity.showPrivacy(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows the version name with a "v " prefix, so a version name of 2.1 reads "v 2.1".
        findViewById<TextView>(R.id.tv_version).text = "v ${APP.getInstance().getVersionName()}"
        findViewById<TextView>(R.id.tv_version).setOnClickListener(VersionClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        MainConfig.getInstance().isReserved
        // Every resume sets the free-user images, shows tv_user_free and hides the vip texts, the
        // go-vip block and the restore item.
        findViewById<ImageView>(R.id.bg_user).setImageResource(R.mipmap.menu_free_bg)
        findViewById<ImageView>(R.id.img_close).setImageResource(R.mipmap.menu_close_free)
        findViewById<ImageView>(R.id.img_logo).setImageResource(R.mipmap.menu_user_free)
        findViewById<TextView>(R.id.tv_user_vip).visibility = View.GONE
        findViewById<TextView>(R.id.tv_end_date).visibility = View.GONE
        findViewById<TextView>(R.id.tv_user_free).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.layout_go_vip).visibility = View.GONE
        findViewById<TextView>(R.id.item_restore).visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun setCanCheckNetwork(activity: MenuActivity, value: Boolean) {
            activity.canCheckNetwork = value
        }

        @JvmStatic
        fun showTipDialog(
            activity: MenuActivity,
            title: String, contentText: String, btnText: String
        ) {
            // Nothing is shown for a finishing or destroyed activity, since a dialog cannot be
            // attached to a window that is going away.
            if (activity.isFinishing || activity.isDestroyed) return
            // An empty title gives no title text and the error colour; a non-empty title such as
            // "Update" is used as the title with the account text colour.
            var titleText = ""
            var color = R.color.error_tip_title
            if (!TextUtils.isEmpty(title)) {
                titleText = title
                color = R.color.account_text
            }
            val dialog = MessageDialog.showTipDialog(
                activity, R.style.MyDialog,
                titleText, color, 0,
                contentText, 1, true, false,
                btnText, R.color.app_theme,
                null, R.color.account_text, false
            )
            // Tapping outside the dialog dismisses it.
            dialog.setListener(DismissDialogListener())
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }

        @JvmStatic
        fun showUpgrade(activity: MenuActivity, contents: UpgradeInfo) {
            // The upgrade stub is inflated on the first call only, and later calls reuse
            // upgradeView.
            if (activity.upgradeView == null) {
                val stub = activity.findViewById<ViewStub>(R.id.stub_upgrade).inflate()
                activity.upgradeView = stub
            }
            // forceUpdate is true only when update equals "force"; any other value, including
            // null, gives false.
            activity.forceUpdate = contents.update == "force"
            val listener: UpgradeClickListener = UpgradeClickListener(activity)
            // Only the first entry is shown, so contents must not be empty or get(0) throws.
            val item = contents.contents.get(0)
            activity.findViewById<TextView>(R.id.upgrade_tip).text = item.title
            activity.findViewById<TextView>(R.id.upgrade_content).text = item.content
            activity.findViewById<Button>(R.id.btn_upgrade).setOnClickListener(listener)
            activity.upgradeView!!.visibility = View.VISIBLE
            if (activity.forceUpdate) {
                activity.findViewById<ImageView>(R.id.upgrade_close).visibility = View.GONE
            } else {
                activity.findViewById<ImageView>(R.id.upgrade_close).setOnClickListener(listener)
                // Only a dismissable panel is pushed here, so the back button hides it through
                // hideTopVisible.
                activity.viewStack.views.push(activity.upgradeView)
            }
        }
    }
}
