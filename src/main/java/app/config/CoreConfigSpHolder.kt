package app.config

/**
 * Accessor for the lazily created CoreConfig singleton.
 */
class CoreConfigSpHolder {
    /**
     * Delegates on every read, so all holders share one CoreConfig.
     */
    val instance: CoreConfig get() = CoreConfig.config.value as CoreConfig
}
