/*
 * Handler of type (Throwable?) -> Unit, such as an invokeOnCancellation callback; its only work is
 * to close the resource.
 */
package com.gallarel.framework.ex

import java.io.Closeable

/**
 * Closes the resource whether or not an exception is passed; a null resource is skipped.
 */
class CloseOnCancel(private val closeable : Closeable?, private val block: Function1<*, *>)
    : (Throwable?) -> Unit {
    override fun invoke(exception: Throwable?) {
        closeable?.close()
    }
}
