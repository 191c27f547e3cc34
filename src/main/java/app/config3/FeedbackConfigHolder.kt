/*
 * Exposes one shared FeedbackConfig, created through FeedbackConfigFactory on first access.
 */
package app.config3

class FeedbackConfigHolder {
    public companion object {
        public val instance: FeedbackConfig by lazy<FeedbackConfig>(FeedbackConfigFactory)
    }
}
