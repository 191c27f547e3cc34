/*
 * The companion's instance is the only one, and stop returns at once.
 */
package app.debug

/**
 * Debug-build tooling. This build ships none, so there is nothing running to stop.
 */
class DebugTools private constructor() {
    fun stop() {
    }

    companion object {
        @JvmStatic
        val instance = DebugTools()
    }
}
