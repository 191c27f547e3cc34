/*
 * Response envelope holding a code that defaults to -2, a message and a typed result.
 */
package com.proxy.flash.vpn.connect.api.entity

import androidx.annotation.Keep

@Keep
class ResultData<T : BaseResult?> {
    var code = -2
    var msg = ""
    var result: T? = null
        private set
}
