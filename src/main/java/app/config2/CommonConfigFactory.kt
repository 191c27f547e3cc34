package app.config2

/**
 * Function object that builds a new CommonConfig on each call.
 */
object CommonConfigFactory: () -> CommonConfig {
    override fun invoke(): CommonConfig {
        return CommonConfig()
    }
}
