package app.config

/**
 * Accessor for the lazily created CoreConfigSp singleton.
 */
class CoreConfigSpHolder {
    /**
     * Delegates on every read, so all holders share one CoreConfigSp.
     */
    val instance: CoreConfig get() = CoreConfig.config.value as CoreConfig
}
