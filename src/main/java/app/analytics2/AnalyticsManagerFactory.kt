/*
 * Function object that returns a new AnalyticsManager on every call.
 */
package app.analytics2

object AnalyticsManagerFactory : () -> AnalyticsManager {
    override fun invoke(): AnalyticsManager {
        return AnalyticsManager()
    }
}
