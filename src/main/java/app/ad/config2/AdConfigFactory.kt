/*
 * Supplies a new AdAnalytics instance each time it is invoked.
 */
package app.ad.config2

object AdConfigFactory : () -> AdAnalytics {
    override fun invoke() = AdAnalytics()
}
