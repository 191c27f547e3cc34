package app.config

/**
 * Creates the CoreConfigSp instance for its lazy singleton.
 */
class CoreConfigSpFactory : () -> CoreConfigSp {
    /**
     * Each call builds a new CoreConfigSp, and the lazy singleton caches it.
     */
    override fun invoke(): CoreConfigSp = CoreConfigSp()
}
