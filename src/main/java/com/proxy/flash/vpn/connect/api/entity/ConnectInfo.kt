/*
 * Connection options from JSON: supported modes plus servers, each with location fields and port
 * and secret accounts. OptionInfo is Serializable and is also referenced from AuthInfo.optionInfo.
 */
package com.proxy.flash.vpn.connect.api.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ConnectInfo : BaseResult() {
    @SerializedName("use_mode")
    var useMode: List<String> = ArrayList()

    @SerializedName("ip_info")
    var optionList: List<OptionInfo> = ArrayList()

    class OptionInfo : Serializable {
        var ip = ""
        var domain: String? = null

        // Double-underscore keys map nested city and country names onto flat fields.
        @SerializedName("city__name")
        var cityName = ""

        @SerializedName("city__country__name")
        var countryName = ""

        @SerializedName("city__country__code")
        var countryCode = ""

        @SerializedName("accounts")
        var queues: List<Queue> = ArrayList()

        // Has no SerializedName, so it stays false unless the JSON carries a bPingSuccess key.
        var bPingSuccess = false

        // Built from JSON accounts entries; the keys match AuthInfo.Proxy, but secret lands in
        // ticket.
        class Queue : Serializable {
            @SerializedName("port")
            var remotePort = 0

            @SerializedName("secret")
            var ticket = ""

            @SerializedName("method")
            var method = ""

            @SerializedName("secret2")
            var path = ""

            @SerializedName("model")
            var model = ""
        }
    }
}
