package app.config

/**
 * Creates the CoreConfigSp instance for its lazy singleton.
 */
class CoreConfigSpFactory : () -> CoreConfig {
    /**
     * Each call builds a new CoreConfigSp, and the lazy singleton caches it.
     */
    override fun invoke(): CoreConfig = CoreConfig()
}
