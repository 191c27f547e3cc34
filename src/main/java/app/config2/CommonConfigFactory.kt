/*
 * Function object that builds a new MainConfig on every invocation.
 */
package app.config2

object CommonConfigFactory: () -> MainConfig {
    override fun invoke(): MainConfig {
        return MainConfig()
    }
}
