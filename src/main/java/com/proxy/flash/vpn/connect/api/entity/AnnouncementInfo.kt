/*
 * Announcement payload from JSON: title, content, an optional button with text and link, and an
 * update time kept as a string.
 */
package com.proxy.flash.vpn.connect.api.entity

import com.google.gson.annotations.SerializedName

class AnnouncementInfo : BaseResult() {
    var title = ""
    var content = ""
    @SerializedName("btn_info")
    var btnInfo: BtnInfo? = null
    @SerializedName("update_time")
    var udpateTime = ""

    class BtnInfo {
        var text = ""
        var link = ""
    }
}
