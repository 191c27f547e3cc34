/*
 * Holds a pattern for whole lines of the form IMPORT_URL <value>, capturing the bracketed value.
 */
package app.acl

abstract class SubnetConfig {
    companion object {
        private val IMPORT_URL_REGEX = """^IMPORT_URL\s*<(.+)>\s*$""".toRegex()
    }
}
