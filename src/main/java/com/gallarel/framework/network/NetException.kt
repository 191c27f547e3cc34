/*
 * Exception with constructors for a message, a message and cause, a cause, or nothing.
 */
package com.gallarel.framework.network

class NetException : Exception {

    constructor(detailMessage:String) : super(detailMessage)

    constructor(message:String, cause: Throwable) : super(message,cause)

    /**
     * The message is the cause's toString(), or null when the cause is null.
     */
    constructor(cause: Throwable?):super(cause?.toString(),cause)

    constructor(): super()
}
