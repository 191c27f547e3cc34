/*
 * Returns ProfileConfig.lazyInstance's value, cast to ProfileConfig, on each access.
 */
package app.config2

/**
 * 和profile相关的配置
 */
object ProfileConfigHolder {

    val instance: ProfileConfig
        get() = ProfileConfig.lazyInstance.value as ProfileConfig
}
