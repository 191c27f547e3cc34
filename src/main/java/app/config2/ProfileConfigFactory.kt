/*
 * Function object that builds a new ProfileConfig on every invocation.
 */
package app.config2

object ProfileConfigFactory: () -> ProfileConfig {
    override fun invoke(): ProfileConfig {
        return ProfileConfig()
    }
}
