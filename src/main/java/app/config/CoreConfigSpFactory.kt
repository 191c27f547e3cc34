package app.config

/**
 * Creates the CoreConfig instance for its lazy singleton.
 */
class CoreConfigSpFactory : () -> CoreConfig {
    /**
     * Each call builds a new CoreConfig, and the lazy singleton caches it.
     */
    override fun invoke(): CoreConfig = CoreConfig()
}
