/*
 * Shows a promotional page described by the operate_config JSON string from MainConfig. When that
 * JSON carries a usable web_url, it hands the URL to WebViewActivity and closes. Otherwise it
 * fills a title, text, an image loaded with Glide and a call-to-action button, whose link is kept
 * in targetUrl for onClick. A missing or unparsable config closes the screen at once.
 */
package com.proxy.flash.vpn.slide

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import com.proxy.flash.vpn.base.APP
import app.config2.MainConfig
import org.json.JSONObject

class InviteActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    /**
     * Link taken from btn_info, which stays null when btn_info is absent, so the button then does
     * nothing.
     */
    private var targetUrl: kotlin.String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_invite
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (findViewById<View>(R.id.layout_back) as View).setOnClickListener(this)

        var targetJson: JSONObject? = null
        val jsonContent: kotlin.String? = MainConfig.getInstance().getString("operate_config", null)
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                // Malformed JSON is swallowed and leaves targetJson null, which closes the screen
                // just below.
                targetJson = JSONObject(jsonContent)
            } catch (ignore: kotlin.Exception) {
            }

            if (targetJson == null) finish()
            else {
                val webUrl = targetJson.optString("web_url")
                // optString gives an empty string for a missing key, and the literal text "null"
                // is treated the same way, so either case shows the inline page.
                if (webUrl.isEmpty() || webUrl == "null") {
                    val title = targetJson.optString("title")
                    val content = targetJson.optString("content")
                    val picUrl = targetJson.optString("pic_url")
                    val btnInfo = targetJson.optJSONObject("btn_info")

                    val tvMainTitle = findViewById<View>(R.id.tv_title) as TextView
                    val tvContent = findViewById<View>(R.id.tv_content) as TextView
                    val imgView = findViewById<View>(R.id.img) as ImageView
                    val btnCta = findViewById<View>(R.id.btn_cta) as Button

                    btnCta.setOnClickListener(this)
                    tvContent.text = content
                    tvMainTitle.text = title
                    Glide.with(this).asBitmap().load(picUrl).into(imgView)

                    if (btnInfo != null) {
                        targetUrl = btnInfo.optString("link")
                        btnCta.text = btnInfo.optString("text")
                    }
                } else {
                    WebViewActivity.start(this, webUrl)
                    finish()
                }
            }
        } else finish() //Empty
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> {
                finish()
            }
            R.id.btn_cta -> {
                val urlPath = targetUrl
                if (urlPath != null) {
                    try {
                        // The view intent is started from the application context, which requires
                        // FLAG_ACTIVITY_NEW_TASK. Any failure, such as no app handling the link,
                        // is ignored.
                        val intent = Intent("android.intent.action.VIEW")
                        val contentUrl = Uri.parse(urlPath)
                        intent.data = contentUrl
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        APP.context.startActivity(intent)
                    } catch (ignore: kotlin.Exception) {
                    }
                }
            }
        }
    }

}
