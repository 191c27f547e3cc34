/*
 * Clears the StatisticFilter entries for the tag given at construction.
 */
package app.stats

import com.proxy.flash.vpn.connect.StatisticFilter

class StatisticFilterClear(private val mTag : String) {

    fun run() {
        StatisticFilter.clear(mTag)
    }
}
