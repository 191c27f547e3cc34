/*
 * Parsed authorization result with user and connection counts, a country code and proxy accounts,
 * cached in the app cache file authinfo. store writes it through CoroutineResultUtil and auth
 * reads it back, so auth only sees what an earlier store saved.
 */
package com.proxy.flash.vpn.connect.api.entity

import app.util.CoroutineResultUtil
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.proxy.flash.vpn.base.APP
import java.io.File
import java.io.Serializable

class AuthInfo : Serializable {
    var code = 0
    var msg = ""
    var ip = ""
    @SerializedName("on_user_1_4")
    var frequentUsers: Int = 0
    @SerializedName("max_users")
    var maxUsers: Int = 0
    @SerializedName("heart_users")
    var heartUsers: Int = 0
    var users = 0
    @SerializedName("udp_cnt")
    var udpCount = 0
    @SerializedName("tcp_cnt")
    var tcpCount = 0
    var bandwidth = 0
    @SerializedName("country_code")
    var countryCode = ""
    var accounts: ArrayList<Proxy>? = null

    /**
     * Links a ConnectInfo server entry; Expose marks it for neither Gson serialization nor
     * deserialization.
     */
    @Expose(deserialize = false, serialize = false)
    var optionInfo: ConnectInfo.OptionInfo? = null

    /**
     * Inner class, so each Proxy keeps a reference to its enclosing AuthInfo; the JSON key secret2
     * fills path.
     */
    inner class Proxy : Serializable {
        @SerializedName("port")
        var remotePort = 0
        var method = ""
        var secret = ""
        @SerializedName("secret2")
        var path = ""
        var model = ""
    }

    companion object {
        private val file: File = File(APP.appContext.cacheDir, "authinfo")
        /**
         * Casts whatever readObject returns, so a null read gives null.
         */
        val auth: AuthInfo?
            get() = CoroutineResultUtil.readObject(file) as AuthInfo?

        fun store(authInfo: AuthInfo) {
            CoroutineResultUtil.writeObject(authInfo, file)
        }
    }
}
