package unnamed


class BooleanCallback2(
    val `$id`: Int,
    val `this$0`: Any?
) : Function1<Boolean?, Unit> {
    /**
     * Branch 2 hands the status on.
     */
    override fun invoke(status: Boolean?) {
        when (this.`$id`) {
            // A null status reaches the callback as false, so the callback never receives null.
            2 -> if (status != null) {
                val onResult = this.`this$0` as Function1<Boolean, Unit>?
                if (onResult != null) onResult(status)
            } else {
                val onResult = this.`this$0` as Function1<Boolean, Unit>?
                onResult?.invoke(false)
            }
            else -> throw NullPointerException()
        }
    }
}
