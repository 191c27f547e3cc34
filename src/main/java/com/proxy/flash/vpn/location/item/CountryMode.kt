/*
 * Serializable models for the location tree: a country with optional cities, each annotated with
 * the TreeItemClass that renders it. Both carry a selection flag and a speedMs latency that starts
 * at INITIALIZED.
 */
package com.proxy.flash.vpn.location.item

import com.proxy.flash.vpn.location.view.treerecyclerview.annotation.TreeItemClass
import java.io.Serializable

@TreeItemClass(iClass = CountryItem::class)
class CountryMode : Serializable {

    var isSpecial = false
    var belongType = ""
    var countryName = ""
    var countryCode = ""
    var preIconUrl = ""
    var postIconUrl = ""
    var isSelected = false
    var tags: ArrayList<String>? = null
    /**
     * Holds a latency in ms or a sentinel below; the items show nothing for INITIALIZED and the
     * slow text for TIMEOUT.
     */
    var speedMs = INITIALIZED
    /**
     * When set on a non-special country, the row has no arrow and its cityList is not turned into
     * child items.
     */
    var onlyOneCity: CityMode? = null
    var cityList: List<CityMode>? = null

    companion object {
        /**
         * The item binders match these by equality before they compare latencies.
         */
        const val INITIALIZED = 9999
        const val TIMEOUT = 5000
    }

    @TreeItemClass(iClass = CityItem::class)
    class CityMode : Serializable {
        var isSpecial = false
        var isSmart = false
        var belongType = ""
        var tag = ""
        var countryName = ""
        var parentCode = ""
        var countryCode = ""
        var uuid = ""
        var cityName = ""
        var preIconUrl = ""
        var postIconUrl = ""
        var isSelected = false
        var speedMs = INITIALIZED
        var ipList: List<String>? = null
        var actionName = ""
    }

}
