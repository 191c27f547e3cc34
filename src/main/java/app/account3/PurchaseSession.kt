package app.account3

import com.proxy.flash.vpn.purchase.PurchaseHelper

/**
 * The billing helper whose purchases a sync reads.
 */
class PurchaseSession(val helper: PurchaseHelper)
