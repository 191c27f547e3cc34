/*
 * Hands a Boolean? result to the callback held in target, which takes a plain Boolean. Only kind 2
 * does this.
 */
package unnamed

class NullableBooleanCallback(
    val kind: Int,
    val target: Any?
) : Function1<Boolean?, Unit> {
    /**
     * Branch 2 hands the status on.
     */
    override fun invoke(status: Boolean?) {
        when (this.kind) {
            // A null status reaches the callback as false, so the callback never receives null.
            2 -> if (status != null) {
                // When target is null, the status is dropped.
                val onResult = this.target as Function1<Boolean, Unit>?
                if (onResult != null) onResult(status)
            } else {
                val onResult = this.target as Function1<Boolean, Unit>?
                onResult?.invoke(false)
            }
            else -> throw NullPointerException()
        }
    }
}
