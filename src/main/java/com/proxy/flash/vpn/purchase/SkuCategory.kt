/*
 * Pairs each subscription length with its store product id and an order id from 1 (week) to 4
 * (year). The product ids are read from resources through APP.context when the enum first loads,
 * so that context must already exist.
 */
package com.proxy.flash.vpn.purchase

import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.base.APP

enum class SkuCategory(val orderName: String, val orderID: Int) {
    SKU_SUB_WEEK(APP.context.getString(R.string.sku_week_code), 1),
    SKU_SUB_MONTHLY(APP.context.getString(R.string.sku_month_code), 2),
    SKU_SUB_HALF_YEAR(APP.context.getString(R.string.sku_half_year_code), 3),
    SKU_SUB_YEAR(APP.context.getString(R.string.sku_year_code), 4);

    companion object {
        fun validate(sku: String): Boolean {
            return false
        }
    }
}
