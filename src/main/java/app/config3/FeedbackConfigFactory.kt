/*
 * Builds a fresh FeedbackConfig when invoked; FeedbackConfigHolder passes it to lazy.
 */
package app.config3

internal object FeedbackConfigFactory : Function0<FeedbackConfig> {
    public override fun invoke(): FeedbackConfig = FeedbackConfig()
}
