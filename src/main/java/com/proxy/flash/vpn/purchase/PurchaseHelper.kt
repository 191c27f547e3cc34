/*
 * Wraps an IabHelper billing client to set it up, query owned subscriptions and start subscription
 * purchases, reporting to a PurchaseCallbackBase. initialize must run first: it stores the
 * callback, builds the helper with the resource public key and starts setup, handing
 * SetupFinishedListener this object and an optional follow-up action. purchase uses that follow-up
 * to start the flow once setup finishes when no helper exists yet. queryInventory delivers its
 * results and errors on the main thread. The host Activity must forward its results to
 * handleActivityResult.
 */
package com.proxy.flash.vpn.purchase

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.account.purchase.PurchaseRecord
import app.account.purchase.SkuDetails
import app.account3.PurchaseCallbackBase
import app.client.core.main.account.PurchaseFinishedListener
import app.client.core.main.account.RestorePurchasesTask
import app.client.core.main.account.SetupFinishedListener
import app.util.DebugLog
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.purchase.base.IabBroadcastReceiver
import com.proxy.flash.vpn.purchase.base.IabHelper
import org.json.JSONObject

class PurchaseHelper(context: Context): IabBroadcastReceiver.Listener {

    private var receiver: BroadcastReceiver? = null

    internal var iabHelper: IabHelper? = null

    /**
     * dispose does nothing until this is true, and nothing in this class sets it.
     */
    internal var ready = false

    val context: Context = context

    //播报内容,一般是查询和购买后的结果
    private var listener: PurchaseCallbackBase? = null

    /**
     * Passed to every launchPurchaseFlow call, and holds a reference back to this helper.
     */
    private val purchaseListener = PurchaseFinishedListener(this)

    fun getCallback(): PurchaseCallbackBase? = listener

    enum class PayError(val value: String) {
        // 设备不支持内购
        ERROR_GOOGLE_INIT("google_init_error"),
        // skuDetails查询失败
        ERROR_CHECK_SKU("check_sku_error"),
        // skuDetails查询失败
        ERROR_CHECK_SKU_ASYNC("check_sku_async_error"),
        // 购买失败
        ERROR_PURCHASE_FAILED("purchase_failed_error"),
    }

    companion object {
        /**
         * Read once, when the companion is first used, with spaces, newlines, carriage returns and
         * tabs stripped, so a key split across lines in the resource becomes one continuous
         * string.
         */
        private val publicKey = run {
            APP.context.getString(R.string.sku_public_key)
                .replace(" ", "")
                .replace("\n", "")
                .replace("\r", "")
                .replace("\t", "")
        }
    }

    fun queryInventory() {
        val logKey = "purchaseLog"
        if (DebugLog.isEnabled()) {
            DebugLog.log(logKey)
        }
        try {
            /*
             * 查询产品信息
             */
            val skuArray: ArrayList<String> = ArrayList()
            skuArray.add(SkuCategory.SKU_SUB_MONTHLY.orderName)
            skuArray.add(SkuCategory.SKU_SUB_HALF_YEAR.orderName)
            skuArray.add(SkuCategory.SKU_SUB_YEAR.orderName)
            skuArray.add(SkuCategory.SKU_SUB_WEEK.orderName)
            // The inventory is returned directly, so this method waits for the query; with no
            // helper the safe call yields null, which is reported as ERROR_CHECK_SKU below.
            val inventory = iabHelper?.queryInventory(true, null, skuArray)

            if (null != inventory) {
                val purchaseList = ArrayList<PurchaseRecord>()
                // Only the four subscription ids are checked, in list order (monthly, half-year,
                // year, week), and an empty list is still delivered as restored.
                for (sku in skuArray) {
                    val purchase = inventory.purchaseMap[sku]
                    if (null != purchase) {
                        DebugLog.log(logKey, "查询到已购买商品 -> ${purchase.sku}")
                        purchaseList.add(purchase)
                    }
                }
                // Callbacks run directly when already on the main thread, and are otherwise posted
                // through a Handler on the main looper.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    listener?.onPurchasesRestored(purchaseList)
                }
                else {
                    Handler(Looper.getMainLooper()).post { listener?.onPurchasesRestored(purchaseList) }
                }
            }
            else {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    listener?.onError(PayError.ERROR_CHECK_SKU, "Failed to query inventory")
                }
                else {
                    Handler(Looper.getMainLooper()).post {
                        listener?.onError(PayError.ERROR_CHECK_SKU, "Failed to query inventory")
                    }
                }
            }
        }
        catch (e: Exception) {
            // Every exception, whatever its cause, is reported as ERROR_CHECK_SKU_ASYNC with the
            // same message.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener?.onError(PayError.ERROR_CHECK_SKU_ASYNC, "Error querying inventory. Another async operation in progress.")
            }
            else {
                Handler(Looper.getMainLooper()).post {
                    listener?.onError(PayError.ERROR_CHECK_SKU_ASYNC, "Error querying inventory. Another async operation in progress.")
                }
            }
        }
    }

    fun dispose() {
        if (!ready) {
            return
        }
        receiver?.let {
            context.unregisterReceiver(it)
        }
        iabHelper?.let {
            it.dispose()
            // Clearing the field lets a later purchase call run initialize again.
            iabHelper = null
        }
    }

    /**
     * 初始化
     */
    fun initialize(callbackBase: PurchaseCallbackBase, res: (() -> Unit)? = null) {
        listener = callbackBase
        // res reaches SetupFinishedListener together with this helper, so the action can run after
        // setup completes.
        iabHelper = IabHelper(context, publicKey)
        iabHelper!!.enableDebugLogging(false)
        iabHelper!!.startSetup(SetupFinishedListener(this, res))
    }

    fun fetchProductDetails(purchase: PurchaseRecord): SkuDetails? {
        return try {
            // Malformed JSON or a failing query is caught below and yields null, as does an id
            // missing from the details map.
            val productId = JSONObject(purchase.originalJson).optString("productId")
            productId?.let {
                val inventory = iabHelper?.queryInventory(true, null, arrayListOf(productId))
                inventory?.skuDetailsMap?.get(it)
            }
        }
        catch (e: Exception) {
            null
        }
    }

    /**
     * A billing broadcast triggers a fresh inventory query, so owned purchases are reported again.
     */
    override fun receivedBroadcast() {
        queryInventory()
    }

    /**
     * 消耗消耗型商品
     */
    fun consumePurchase(purchase: PurchaseRecord, callback: ((success: Boolean) -> Unit)? = null) {
        consumePurchases(arrayListOf(purchase), callback)
    }

    fun consumePurchases(purchases: ArrayList<PurchaseRecord>, callback: ((success: Boolean) -> Unit)?) {
        val restoredPurchases: ArrayList<PurchaseRecord> = ArrayList()
        for (purchase in purchases) {
            val sku = purchase.sku
            SkuCategory.validate(sku)
        }
        if (restoredPurchases.isEmpty()) {
            return
        }
        Handler(Looper.getMainLooper()).post(RestorePurchasesTask(this, restoredPurchases, callback))
    }

    fun purchase(activity: Activity, category: SkuCategory, callbackBase: PurchaseCallbackBase) {
        try {
            if (iabHelper == null) {
                // With no helper yet, the flow is wrapped as the setup follow-up so it starts only
                // after setup finishes.
                val result = { launchPurchaseFlow(activity, category) }
                initialize(callbackBase, result)
            } else {
                // When a helper already exists, callbackBase is ignored and results go to the
                // callback from the earlier initialize.
                launchPurchaseFlow(activity, category)
            }
        } catch (e: Exception) {
            // Only exceptions thrown synchronously while starting setup or the flow are caught
            // here.
            listener?.onError(PayError.ERROR_GOOGLE_INIT, "IAB helper is not set up. Can't perform operation")
        }
    }

    fun launchPurchaseFlow(activity: Activity, category: SkuCategory) {
        val sku = category.orderName
        SkuCategory.validate(sku)
        // The Activity result for this code must reach handleActivityResult for the purchase to
        // complete.
        val requestCode = 10001  // 请求码应该是一个大于零的整数

        iabHelper?.launchPurchaseFlow(activity, sku, requestCode, purchaseListener)
    }

    /**
     * 当 Activity 接收到回调时调用
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returning false with no helper tells the Activity the result was not handled here.
        val helper = iabHelper ?: return false
        return helper.handleActivityResult(requestCode, resultCode, data)
    }
}
