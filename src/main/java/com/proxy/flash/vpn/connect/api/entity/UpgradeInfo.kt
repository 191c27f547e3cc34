/*
 * Gson-mapped upgrade-check response holding the newest flag, the latest version string and a list
 * of per-version release-notes entries.
 */
package com.proxy.flash.vpn.connect.api.entity

import com.google.gson.annotations.SerializedName

class UpgradeInfo : BaseResult() {
    /**
     * true: 已经是最新版本 false: 可以升级
     */
    var newest: Boolean = false

    /**
     * 最新版本信息
     */
    @SerializedName("latest")
    var latestVersion: String = ""

    var update: String = ""

    @SerializedName("contents")
    var contents: List<Content> = ArrayList()

    /**
     * One release-notes entry, with every field left as an empty string if its key is missing.
     */
    class Content {
        var ver: String = ""
        var title: String = ""
        var content: String = ""
    }


}
