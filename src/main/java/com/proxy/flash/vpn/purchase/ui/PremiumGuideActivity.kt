/*
 * Runs the onboarding premium guide screen: a swipeable set of five feature pages with dot
 * indicators, plus "enter" buttons that leave the guide and a start button that begins a
 * subscription purchase. onCreate builds either that pager or a single-feature layout, picked by
 * currentGuideIndex. The start click checks for Google Play services and the Play Store, then
 * initializes purchaseHelper with the shared purchaseListener and shows the loading overlay once
 * setup completes. Purchase results and dialog buttons go to separate callback classes that
 * receive this activity and reach its state through the public read-only properties, the show/hide
 * methods and the static wrappers in the companion object.
 */
package com.proxy.flash.vpn.purchase.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewpager.widget.PagerAdapter

import app.analytics2.AnalyticsManager
import app.analytics2.SessionStore
import app.account2.DomainUtils
import app.config3.MainConfig
import app.dialogs.MessageDialog
import app.premium.guide.PremiumGuideConfirmCallback as PremiumGuideConnectionFailedCallback
import app.premium.guide.PremiumGuideEmailCallback
import app.premium.guide.PremiumGuideContactCallback as PremiumGuideInvalidSubscriptionCallback
import app.premium.guide.PremiumGuideFeedbackCallback as PremiumGuideNotLoginCallback
import app.premium.guide.PremiumGuidePageListener
import app.premium.guide.PremiumGuidePurchaseCallback2
import app.premium.guide.PremiumGuideDialogCallback as PremiumGuideVipNotCompleteCallback
import app.ui.loading.PagerAdapterWrapper
import app.util.CoroutineResultUtil
import unnamed.ActivityAction

import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.base.view.RTLViewPager
import com.proxy.flash.vpn.purchase.PurchaseHelper
import com.proxy.flash.vpn.purchase.SkuCategory

class PremiumGuideActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    /**
     * Feature texts and images keyed 0 to 6. Entry 1 formats the app name into its content. Entry
     * 6 has empty texts and imgRsId 1, and the single-page branch of onCreate reads an imgRsId of
     * 1 as the signal to show the specials scroll view instead of the common layout.
     */
    private val guidePackages = SparseArray<GuidePackage>().apply {
        put(0, GuidePackage(APP.context.getString(R.string.best_gaming), APP.context.getString(R.string.best_gaming_content), R.mipmap.guide_game))
        put(1, GuidePackage(APP.context.getString(R.string.protect_insecure), APP.context.getString(R.string.protect_insecure_content, APP.context.getString(R.string.app_name)), R.mipmap.guide_safe_wifi))
        put(2, GuidePackage(APP.context.getString(R.string.no_log_privacy), APP.context.getString(R.string.no_log_content), R.mipmap.guide_nolog))
        put(3, GuidePackage(APP.context.getString(R.string.unblock_internet), APP.context.getString(R.string.unblock_internet_content), R.mipmap.guide_unblock))
        put(4, GuidePackage(APP.context.getString(R.string.server_worldwide), APP.context.getString(R.string.server_worldwide_content), R.mipmap.guide_worldwide))
        put(5, GuidePackage(APP.context.getString(R.string.faster_servers), APP.context.getString(R.string.faster_servers_content), R.mipmap.guide_fast))
        put(6, GuidePackage("", "", 1))
    }

    /**
     * -1 selects the multi-page pager in onCreate; any other value is looked up in guidePackages
     * as a single page.
     */
    private var currentGuideIndex = -1
    /**
     * Resets currentGuideIndex to -1 before returning the layout id.
     */
    override fun getLayoutId(): Int {
        currentGuideIndex = -1
        return R.layout.activity_premium_guide
    }

    /**
     * Null until the pager branch of onCreate fills it. The same list is handed to
     * ViewListPagerAdapter, so it supplies the pager's pages.
     */
    private var pages: ArrayList<View>? = null
    private lateinit var mGroup: ViewGroup
    /**
     * One dot per page, in page order. Other classes can read it but only this class assigns it.
     */
    var indicators: ArrayList<ImageView>? = null
        private set
    private lateinit var mViewPager: RTLViewPager
    private lateinit var loadingLayout: View
    private lateinit var loadingBar: ContentLoadingProgressBar
    private lateinit var tvSignIn: TextView
    /**
     * Created with the application context when the activity is constructed, and released in
     * onDestroy. onActivityResult and the start click dereference it with !!.
     */
    var purchaseHelper: PurchaseHelper? = PurchaseHelper(APP.context)
        private set
    /**
     * Assigned only in purchase(), just before the purchase starts, so a result callback can tell
     * which product was bought.
     */
    var selectedCategory: SkuCategory? = null
        private set
    /**
     * Replaced in onCreate by the configured default; "month" also covers any unknown value.
     */
    var selectedPeriod: String = "month"
        private set


    /**
     * One guide page's title, body text and image resource id.
     */
    private data class GuidePackage internal constructor(internal val title: String, internal val content: String, internal val imgRsId: Int)

    /**
     * A single instance is passed to both initialize and purchase, so setup and purchase results
     * reach the same callback.
     */
    private val purchaseListener = PremiumGuidePurchaseCallback2(this)

    /**
     * Sets a white status bar and maps the configured default SKU to a period. Any value other
     * than "week", "month" or "year" (for example "day") becomes "month". It then builds the pager
     * or the single-page layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 状态栏背景改为白色
        getActivityDelegate().setStatusBarColor(Color.WHITE, true)

        // 引导页默认选中
        selectedPeriod = when (MainConfig.getInstance().getGuideDefaultSku()) {
            "week" -> "week"
            "month" -> "month"
            "year" -> "year"
            else -> "month"
        }

        if (currentGuideIndex == -1) {
            mViewPager = findViewById(R.id.id_view_pager)
            // TextUtils.isEmpty is true for null as well as "", so either case falls back to the
            // free-trial label.
            var buttonStr = DomainUtils.instance.guideButtonText
            if (TextUtils.isEmpty(buttonStr)) {
                buttonStr = getString(R.string.subs_start_free_trial)
            }
            findViewById<TextView>(R.id.tv_btn_start).text = buttonStr
            findViewById<TextView>(R.id.tv_btn_start).setOnClickListener(this)
            tvSignIn = findViewById(R.id.tv_sign_in)
            tvSignIn.setOnClickListener(this)

            loadingLayout = findViewById(R.id.layout_loading)
            loadingBar = findViewById(R.id.progress_bar)
            // MULTIPLY tints the spinner with the progress_bar color.
            loadingBar.indeterminateDrawable.setColorFilter(ContextCompat.getColor(this, R.color.progress_bar), PorterDuff.Mode.MULTIPLY)
            // The bar is started but its container is hidden. setLoadingVisible later toggles the
            // container and the bar together.
            loadingBar.show()
            loadingLayout.visibility = View.GONE

            // 设置多页引导页
            pages = ArrayList()
            // One page for each of the first five packages: the pages that the show events and
            // the session ids count.
            for (i in 0..4) {
                // For i in 0..4 the entry always exists, so pkg is never null here.
                val pkg = guidePackages.get(i)
                // attachToRoot is false because instantiateItem adds the page to the pager later.
                // Adding a view that already has a parent fails.
                val page = layoutInflater.inflate(R.layout.layout_guide_page, mViewPager, false)
                page.findViewById<TextView>(R.id.text_title).text = pkg.title
                page.findViewById<TextView>(R.id.tv_content).text = pkg.content
                page.findViewById<ImageView>(R.id.img_content).setImageResource(pkg.imgRsId)
                pages!!.add(page)
            }

            // 索引标志
            mGroup = findViewById(R.id.id_viewGroup)
            val layoutEnter: RelativeLayout = findViewById(R.id.layout_enter)
            layoutEnter.setOnClickListener(this)

            indicators = ArrayList()
            // Runs once per page (five times), creating an 8dp dot with 11dp margins on each side,
            // so neighbouring dots sit 22dp apart.
            kotlin.repeat(pages!!.size) {
                val iv = ImageView(this)
                // --- 这里要注意：不能将params 声明在lambda之外那样会导致每次循环的params都是同一个
                val params = LinearLayout.LayoutParams(CoroutineResultUtil.dpToPx(this, 8), CoroutineResultUtil.dpToPx(this, 8))
                params.leftMargin = CoroutineResultUtil.dpToPx(this, 11)
                params.rightMargin = CoroutineResultUtil.dpToPx(this, 11)
                iv.layoutParams = params
                indicators?.add(iv)
                // Only the first dot starts selected, which matches currentItem being set to 0
                // below.
                if (it == 0) {
                    indicators!![it].setImageResource(R.drawable.point_selected) // it： 循环的次数，即当前page index
                } else {
                    indicators!![it].setImageResource(R.drawable.point_unselected)
                }
                // Passing params again keeps each dot's own size and margins.
                mGroup.addView(indicators!![it], params)
            }

            // Wraps the view-list adapter built over pages.
            mViewPager.adapter = PagerAdapterWrapper(ViewListPagerAdapter(pages))
            // The page listener gets this activity, so it can reach indicators.
            mViewPager.addOnPageChangeListener(PremiumGuidePageListener(this))
            mViewPager.currentItem = 0
            // Logged once per pager build, for the first page shown.
            AnalyticsManager.getInstance().trackAction("newuser_1_show")
        } else {
            // An index with no package finishes the activity and returns before any view is
            // touched.
            val pkg = guidePackages.get(currentGuideIndex) ?: run { finish();return }
            findViewById<TextView>(R.id.tv_differ_btn_start).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_special_enter).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_enter).setOnClickListener(this)
            // The value 1 marks entry 6, the specials page.
            if (pkg.imgRsId == 1) {
                findViewById<ScrollView>(R.id.srcoll_specials).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layout_common).visibility = View.GONE
            } else {
                findViewById<ScrollView>(R.id.srcoll_specials).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layout_common).visibility = View.VISIBLE
                findViewById<TextView>(R.id.text_title).text = pkg.title
                findViewById<TextView>(R.id.tv_content).text = pkg.content
                (findViewById<ImageView>(R.id.img_content)).setImageResource(pkg.imgRsId)
                // The second title is built from the app name.
                findViewById<TextView>(R.id.text_title2).text = getString(R.string.ufo_vpn_vip, getString(R.string.app_name))
            }
        }
    }

    /**
     * purchaseHelper gets the first chance at every result. Only results it reports as unhandled
     * go on to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!purchaseHelper!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, and skipped if the helper is null.
        purchaseHelper?.dispose()
    }

    /**
     * Left empty so the back key does nothing. The guide closes only through the enter buttons or
     * finish calls.
     */
    override fun onBackPressed() {
        // 引导页屏蔽返回键
    }

    /**
     * Pages are fixed views from the list, so an item object is its own view: isViewFromObject
     * compares identity, and destroyItem only detaches the view.
     */
    private inner class ViewListPagerAdapter internal constructor(private val views: ArrayList<View>?) : PagerAdapter() {

        override fun getCount(): Int {
            return views?.count() ?: 0
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view == o
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * A null list gives a blank placeholder view that is never added to the container.
         * Otherwise the stored page is attached and returned.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return views?.get(position)?.let {
                container.addView(it)
                it
            } ?: View(this@PremiumGuideActivity)
        }
    }

    /**
     * Ids not listed below are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Any of the three enter buttons stores "guide_has_clicked" as true, logs the free
            // choice and closes the guide.
            R.id.tv_special_enter, R.id.tv_enter, R.id.layout_enter -> {
                MainConfig.getInstance().setBoolean("guide_has_clicked",true)
                AnalyticsManager.getInstance().trackAction("newuser_click_free")
                finish()
            }
            R.id.tv_differ_btn_start, R.id.tv_btn_start -> {

                // Only the pager button tags the session, with the current page number: page 2
                // gives "newuser_3_premium_success". tv_differ_btn_start, or a page outside 0..4,
                // leaves the session id unchanged.
                if (v?.id == R.id.tv_btn_start) {
                    val currentItem = mViewPager.currentItem
                    when (currentItem) {
                        0 -> {
                            SessionStore.instance.setSessionId("newuser_1_premium_success")
                        }
                        1 -> {
                            SessionStore.instance.setSessionId("newuser_2_premium_success")
                        }
                        2 -> {
                            SessionStore.instance.setSessionId("newuser_3_premium_success")
                        }
                        3 -> {
                            SessionStore.instance.setSessionId("newuser_4_premium_success")
                        }
                        4 -> {
                            SessionStore.instance.setSessionId("newuser_5_premium_success")
                        }
                    }
                }
                var hasGoogleService = false
                // Both checks must pass: Play services must report SUCCESS and the Play Store
                // package must be installed. getApplicationInfo throws for a missing package,
                // which leaves hasVending false.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                    var hasVending = false
                    try {
                        APP.context.packageManager.getApplicationInfo("com.android.vending", 0)
                        hasVending = true
                    } catch (e: Exception) {
                    }

                    if (hasVending) {
                        hasGoogleService = true
                    }
                }
                // 没有google服务, 先不支持支付
                if (!hasGoogleService) {
                    // A single-button alert telling the user the device lacks Google services. No
                    // purchase is attempted.
                    val positive = getString(R.string.ok)
                    val alert = getString(R.string.alert)
                    val builder = MessageDialog(this, R.style.MyDialog, alert, R.color.account_text, 0,
                        getString(R.string.device_no_google), 1, true, false,
                        positive, R.color.app_theme, null, R.color.account_text, false)
                    builder.setListener(PremiumGuideEmailCallback(this))
                    builder.show()
                } else {
                    // Once billing is set up, the lambda shows the loading overlay and buys the plan
                    // of the default period. Purchase results go to purchaseListener.
                    purchaseHelper!!.initialize(purchaseListener) {
                        // Uses the default argument, so the overlay is shown.
                        setLoadingVisible()
                        ActivityAction(27, this).invoke()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Shows or hides the overlay container and the progress bar together. With the default true
     * both become visible; false hides both.
     */
    fun setLoadingVisible(show: Boolean = true) {
        if (show) {
            loadingLayout.visibility = View.VISIBLE
            loadingBar.show()
        } else {
            loadingLayout.visibility = View.GONE
            loadingBar.hide()
        }
    }

    /**
     * Closes the guide 100 ms later on the main thread.
     */
    fun refreshGuideDelayed() {
        Handler(Looper.getMainLooper()).postDelayed(
                {
                    finish()
                }, 100)
    }

    // 记录选中的商品并发起购买
    fun purchase(category: SkuCategory) {
        // Stored before the call so purchase callbacks can read it through getSelectedCategory.
        selectedCategory = category
        purchaseHelper?.purchase(this, category, purchaseListener)
    }

    /**
     * Two-button dialog (continue / no thanks) that cannot be dismissed by touching outside it.
     */
    fun showVipNotCompleteDialog() {
        val positive = getString(R.string.continue_value)
        val dialog = MessageDialog(this, R.style.MyDialog, "", R.color.error_tip_title, 0,
            getString(R.string.vip_not_complete), 1, true, true,
            positive, R.color.app_theme, getString(R.string.no_thanks), R.color.account_text, false)
        dialog.setListener(PremiumGuideVipNotCompleteCallback(this))
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Tells the user they are not signed in to Google. The home_email string is formatted into the
     * message.
     */
    fun showNotLoginGoogleDialog() {
        val alert = getString(R.string.alert)
        val positive = getString(R.string.ok)
        val dialog = MessageDialog(this, R.style.MyDialog, alert, R.color.account_text, 0,
            getString(R.string.subs_not_login_google, getString(R.string.home_email)), 1, true, false,
            positive, R.color.app_theme, null, R.color.account_text, false)
        dialog.setListener(PremiumGuideNotLoginCallback(this))
        dialog.show()
    }

    fun showInvalidSubscriptionDialog() {
        // Skipped once the activity is finishing or destroyed, since a dialog cannot be shown over
        // a finished activity's window.
        if (!isFinishing && !isDestroyed) {
            val title = getString(R.string.invalid_subscription)
            val positive = getString(R.string.ok)
            val dialog = MessageDialog(this, R.style.MyDialog, title, R.color.error_tip_title, 0,
                getString(R.string.invalid_contact), 1, true, false,
                positive, R.color.app_theme, null, R.color.account_text, false)
            dialog.setListener(PremiumGuideInvalidSubscriptionCallback(this))
            dialog.show()
        }
    }

    /**
     * Same guard as above. The message points the user to restoring the purchase.
     */
    fun showConnectionFailedDialog() {
        if (!isFinishing && !isDestroyed) {
            val title = getString(R.string.connection_failed)
            val positive = getString(R.string.ok)
            val dialog = MessageDialog(this, R.style.MyDialog, title, R.color.error_tip_title, 0,
                getString(R.string.remind_to_restore), 1, true, false,
                positive, R.color.app_theme, null, R.color.account_text, false)
            dialog.setListener(PremiumGuideConnectionFailedCallback(this))
            dialog.show()
        }
    }

    /**
     * Static entry points that forward to the given instance. They let callers outside the class
     * reach the private setters' values and the dialog and loading methods.
     */
    companion object {
        @JvmStatic fun refreshGuide(activity: PremiumGuideActivity) = activity.refreshGuideDelayed()

        @JvmStatic fun getSelectedCategory(activity: PremiumGuideActivity) = activity.selectedCategory

        @JvmStatic fun startPurchase(activity: PremiumGuideActivity, category: SkuCategory) = activity.purchase(category)

        @JvmStatic fun getSelectedPeriod(activity: PremiumGuideActivity) = activity.selectedPeriod

        @JvmStatic fun getIndicators(activity: PremiumGuideActivity) = activity.indicators

        @JvmStatic fun getPurchaseHelper(activity: PremiumGuideActivity) = activity.purchaseHelper

        @JvmStatic fun setLoadingVisible(activity: PremiumGuideActivity, show: Boolean) = activity.setLoadingVisible(show)

        @JvmStatic fun showInvalidSubscriptionDialog(activity: PremiumGuideActivity) = activity.showInvalidSubscriptionDialog()

        @JvmStatic fun showConnectionFailedDialog(activity: PremiumGuideActivity) = activity.showConnectionFailedDialog()
    }
}
