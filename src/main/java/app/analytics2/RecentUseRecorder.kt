/*
 * Keeps a pipe-joined list of weekday day numbers in MainConfig and reports a streak event when
 * the app is used on at least three days within seven days. Weekends clear the list.
 */
package app.analytics2

import app.config3.MainConfig
import java.util.Calendar
import java.util.TimeZone

class RecentUseRecorder(private val analytics: AnalyticsManager) {
    private val recentUseDays get() = MainConfig.getInstance().get("recent_used_days", null)

    suspend fun record() {
        val usedDaysString = recentUseDays
        // Whole days since the Unix epoch in UTC; for example, 86,400,000 ms is day 1.
        val cur = (System.currentTimeMillis()/24/60/60/1000)
        if (usedDaysString.isNullOrEmpty()) {
            MainConfig.getInstance().setRecentUsedDays(cur.toString())
            return
        }

        // 周六、周日 清空连续使用记录
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getDefault()
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so 2..6 is Monday to Friday.
        if (day !in 2..6) {
            MainConfig.getInstance().setRecentUsedDays("")
            return
        }

        val usedDays = usedDaysString.split("|").toMutableList()
        // 今天
        usedDays.add(cur.toString())

        val endDay = usedDays[usedDays.size-1].toInt()
        val firstDay = usedDays[0].toInt()

        // 满足 [最后一天-第一天] >= 7
        if (endDay - firstDay >= 7) {
            // 最多保留七天记录
            if (usedDays.size > 7) {
                val removeCount = usedDays.size - 7
                for (i in 0 until removeCount) {
                    usedDays.removeAt(0)
                }
            }

            // Skips entries seven or more days older than today; for example, [100,103,105,108]
            // stops at 103, leaving three days and tracking student3.
            var firstValid = 0
            for (i in usedDays) {
                if (usedDays[usedDays.size-1].toInt() - usedDays[firstValid].toInt() < 7) {
                    break
                }
                firstValid++
            }

            val recentDays = usedDays.size - firstValid
            if (recentDays >= 3) {
                analytics.trackAction("student$recentDays")
            }
        }

        // Saves the list, trimmed when the span reached seven days, for example as
        // 100|103|105|108.
        val builder = StringBuilder()
        for (k in usedDays.indices) {
            if (k != usedDays.size-1) {
                builder.append(usedDays[k]).append("|")
            } else {
                builder.append(usedDays[k])
            }
        }
        MainConfig.getInstance().setRecentUsedDays(builder.toString())
    }
}
