/*
 * Exposes one shared MainConfig, created through MainConfigFactory on first access.
 */
package app.config3

class MainConfigHolder {
    public companion object {
        public val instance: MainConfig by lazy<MainConfig>(MainConfigFactory)
    }
}
