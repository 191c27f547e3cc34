package kotlinx.coroutines.channels

/**
 * Int addition wraps on overflow without any error; an empty channel yields 0.
 */
public suspend inline fun <E> ReceiveChannel<E>.sumBy(selector: (E) -> Int): Int {
    var sum = 0
    var cause: Throwable? = null
    try {
        for (element in this) {
            sum += selector(element)
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        // The channel is consumed either way; any failure is passed along.
        cancelConsumed(cause)
    }
    return sum
}

/**
 * An empty channel yields 0.0.
 */
public suspend inline fun <E> ReceiveChannel<E>.sumByDouble(selector: (E) -> Double): Double {
    var sum = 0.0
    var cause: Throwable? = null
    try {
        for (element in this) {
            sum += selector(element)
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        // The channel is consumed either way; any failure is passed along.
        cancelConsumed(cause)
    }
    return sum
}
