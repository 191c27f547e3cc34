package app.config2

/**
 * 常规配置
 */
object CommonConfigHolder {

    /**
     * Every read goes through CommonConfig.lazyInstance, so callers share one value.
     */
    val instance: CommonConfig
        get() = CommonConfig.lazyInstance.value
}
