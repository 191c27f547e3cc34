/*
 * Finds the first match at or after startIndex and returns its index and length, or null when
 * there is none.
 */
package unnamed

class StringIndexOfAny(
    private val mode: Int,
    private val keys: Any,
    private val ignoreCase: Boolean,
) : (CharSequence, Int) -> Pair<Int, Int>? {

    override fun invoke(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        if (mode != 0) {
            // Any mode other than 0 searches a list of strings, so a hit on "ab" at index 3 gives
            // (3, 2).
            val pair = sequence.findAnyOf(
                strings = keys as List<String>,
                startIndex = startIndex,
                ignoreCase = ignoreCase
            )
            return if (pair != null) Pair(pair.first, pair.second.length) else null
        }
        // Mode 0 searches single chars, so a hit always has length 1.
        val index = sequence.indexOfAny(
            chars = keys as CharArray,
            startIndex = startIndex,
            ignoreCase = ignoreCase
        )
        return if (index >= 0) Pair(index, 1) else null
    }
}
