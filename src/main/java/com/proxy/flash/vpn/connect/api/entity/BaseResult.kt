/*
 * Empty base that ResultData bounds its payload type to.
 */
package com.proxy.flash.vpn.connect.api.entity

import androidx.annotation.Keep

@Keep
open class BaseResult
