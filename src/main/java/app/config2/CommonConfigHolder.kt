/*
 * Returns MainConfig.lazyInstance's value, cast to MainConfig, on each access.
 */
package app.config2

/**
 * 常规配置
 */
object CommonConfigHolder {

    val instance: MainConfig
        get() = MainConfig.lazyInstance.value as MainConfig
}
