/*
 * Exposes the account config held in MainConfig.lazyConfig through one accessor.
 */
package app.account

object AccountConfigHolder {

    fun getAccountConfig() = MainConfig.lazyConfig.value
}
