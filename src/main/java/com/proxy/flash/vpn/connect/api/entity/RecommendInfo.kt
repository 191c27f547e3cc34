/*
 * Recommendation list from JSON; each item has text, links, images, a version, a time window and a
 * priority.
 */
package com.proxy.flash.vpn.connect.api.entity

import com.google.gson.annotations.SerializedName

class RecommendInfo : BaseResult() {
    var ads: List<RecommendItem>? = null

    class RecommendItem {
        var id = 0L
        var title = ""
        var desc = ""
        var cta = ""

        @SerializedName("ad_version")
        var version = 0L

        @SerializedName("start_time")
        var startTime = 0L

        @SerializedName("end_time")
        var endTime = 0L

        @SerializedName("link")
        var btnLink = ""
        var icon = ""
        var picture = ""
        var position = ""
        var priority = 0.0f

        /**
         * Has no SerializedName and defaults to 0, unlike the annotated time fields.
         */
        var showTime = 0L
    }
}
