/*
 * Error whose constructor and cause type are private to this class.
 */
package com.gallarel.framework.block

class BlockError private constructor(cause: BlockCause) : Error(cause) {

    companion object Companion {

    }

    private abstract class BlockCause : Throwable()
}
