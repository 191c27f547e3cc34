/*
 * Turns ping results into the candidate server list for onResult, or calls onCanceled while
 * PingTester reports testing. Entries are sorted with sorter.comparator and split by
 * isDelayValid() into reachable and failed options, and every entry also yields a DataDelay in
 * sorted order. Candidates are capped at a limit of at least 5 and topped up from failed options
 * when too few succeeded, with counts written to GzipCacheFile.counters.
 */
package app.connect.ping

import app.account2.GzipCacheFile
import app.config2.ProfileConfig
import com.proxy.flash.vpn.bridge.DataDelay
import com.proxy.flash.vpn.connect.api.entity.ConnectInfo.OptionInfo
import java.util.ArrayList
import java.util.Collections
import java.util.Random
import kotlin.math.max

class PingListProcessor(
    private val sorter: PingSorterBase,
    private val onCanceled: Function0<Unit>,
    private val onResult: Function2<List<OptionInfo>, ArrayList<DataDelay>, Unit>
) : Function1<List<PingEntity>, Unit> {

    override fun invoke(list: List<PingEntity>) {
        val isCanceled: Boolean = PingTester.INSTANCE.isTesting()
        if (!isCanceled) {
            // auth_access_upper can raise the limit but never set it below 5.
            val limit: Int = max(ProfileConfig.getInstance().getInt("auth_access_upper", 5), 5)
            val size: Int = list.size
            // Sorts the given list in place, so the caller's list is reordered too.
            Collections.sort(list, sorter.comparator)

            val reachable: ArrayList<OptionInfo> = ArrayList()
            val failed: ArrayList<OptionInfo> = ArrayList()
            val delays: ArrayList<DataDelay> = ArrayList()

            for (entry in list) {
                val optionInfo: OptionInfo = entry.additional as OptionInfo
                val isInRange: Boolean = entry.isDelayValid()
                if (isInRange) {
                    optionInfo.bPingSuccess = true
                    reachable.add(optionInfo)
                } else {
                    optionInfo.bPingSuccess = false
                    failed.add(optionInfo)
                }

                val dataDelay: DataDelay = DataDelay()
                dataDelay.ssIp = optionInfo.ip
                dataDelay.usedTs = entry.delay
                dataDelay.ssDomain = if (optionInfo.domain != null) optionInfo.domain else ""
                delays.add(dataDelay)
            }

            val candidates: ArrayList<OptionInfo> = ArrayList()
            var randomNum: Int = 0
            if (reachable.size < limit) {
                // When the whole list fits within the limit, every failed option is appended and
                // randomNum counts them.
                if (size <= limit) {
                    randomNum = failed.size
                    reachable.addAll(failed)
                } else {
                    // Fill up with a random contiguous slice of the failed servers
                    randomNum = limit - reachable.size
                    // Example: limit 5, 12 entries, 2 reachable and 10 failed give randomNum 3 and
                    // a start index from 0 to 6, so three consecutive failed options in sorted
                    // order are appended.
                    val startIdx: Int = Random().nextInt(max(failed.size - randomNum, 1))
                    reachable.addAll(failed.subList(startIdx, randomNum + startIdx))
                }
                candidates.addAll(reachable)
            } else {
                // With enough successes, the first limit in sorter order are kept.
                candidates.addAll(reachable.subList(0, limit))
            }

            var counter: MutableMap<String, Int>? = GzipCacheFile.counters
            // icmp_out_cnt counts reachable after any filling, so it can exceed the candidate
            // count when more than limit servers succeeded.
            counter!!.put("icmp_out_cnt", reachable.size)
            counter = GzipCacheFile.counters
            counter!!.put("icmp_out_random", randomNum)

            onResult.invoke(candidates, delays)
        } else {
            onCanceled.invoke()
        }
    }
}
