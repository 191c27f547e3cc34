/*
 * Exposes the shared AnalyticsManager tracker and reads or sets its global initialized flag, so
 * every holder sees the same state.
 */
package app.analytics2

class AnalyticsManagerHolder {
    val instance get() = getTracker()

    fun isEnabled(): Boolean {
        return AnalyticsManager.initialized
    }

    fun setEnabled(enabled: Boolean) {
        AnalyticsManager.initialized = enabled
    }

    private fun getTracker(): AnalyticsManager {
        return AnalyticsManager.lazyTracker.value as AnalyticsManager
    }
}
