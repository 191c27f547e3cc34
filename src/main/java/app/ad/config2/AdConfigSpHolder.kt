/*
 * Returns the shared AdAnalytics from AdAnalytics.lazyHolder, cast to AdAnalytics.
 */
package app.ad.config2

object AdConfigSpHolder {

    fun getAdConfig() = AdAnalytics.lazyHolder.value as AdAnalytics
}
