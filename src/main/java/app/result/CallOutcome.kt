/*
 * A sealed result: CallSuccess carries the value, and CallFailure is one shared object that
 * carries none.
 */
package app.result

/**
 * The outcome of a call: a value, or a failure.
 */
sealed class CallOutcome<out T>

class CallSuccess<T>(@JvmField val value: T) : CallOutcome<T>()

object CallFailure : CallOutcome<Nothing>()
