/*
 * This is a function object for code that expects a () -> MainConfig supplier.
 */
package app.account

/**
 * Builds a new MainConfig on every call and keeps no state.
 */
object AccountConfigFactory : () -> MainConfig {
    override fun invoke() = MainConfig()
}
