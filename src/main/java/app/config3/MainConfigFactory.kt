/*
 * Builds a fresh MainConfig when invoked; MainConfigHolder passes it to lazy.
 */
package app.config3

internal object MainConfigFactory : Function0<MainConfig> {
    public override fun invoke(): MainConfig = MainConfig()
}
