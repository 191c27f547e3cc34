/*
 * Server catalog for one continent from JSON, nested as countries and then cities, with every
 * field nullable so missing keys stay null.
 */
package com.proxy.flash.vpn.connect.api.entity

import com.google.gson.annotations.SerializedName

class ServerListInfo : BaseResult() {
    @SerializedName("index")
    var index = 0

    @SerializedName("continent")
    var continent: String? = null

    @SerializedName("countries")
    var countries: List<CountriesBean>? = null

    class CountriesBean {
        @SerializedName("country_code")
        var country_code: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("tags")
        var tags: List<String>? = null

        @SerializedName("cities")
        var cities: List<CitiesBean>? = null

        class CitiesBean {
            @SerializedName("name")
            var name: String? = null

            @SerializedName("user_types")
            var user_types: List<String>? = null

            var tags: List<String>? = null

            /**
             * Same uuid key that SmartCityInfo reads into locationId.
             */
            @SerializedName("uuid")
            var uuid: String? = null

            /**
             * A city can list several IP strings.
             */
            @SerializedName("ip")
            var ip: List<String>? = null

            /**
             * Filled from JSON only if keys with these exact names appear, otherwise null; the
             * parent country has its own country_code.
             */
            var country_code: String? = null

            var countryName: String? = null
        }
    }
}
