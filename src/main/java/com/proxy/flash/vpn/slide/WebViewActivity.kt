/*
 * Hosts an in-app web page and turns its requests into activity results. start sets the shared
 * mode to 7 and launches with a target URL and optional bundle. onCreate configures the WebView,
 * appends a login token to that URL when signed in, and exposes JsBridge so page scripts can log
 * in or register. handleUrl turns a query string into a server choice or kill-switch result, then
 * always finishes; the companion helpers let outside code reach an instance's views and handleUrl.
 */
package com.proxy.flash.vpn.slide

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import app.account.MainConfig
import app.account2.DomainUtils
import app.config2.ProfileConfig
import app.vpn.base.core.callbacks.BackClickListener
import app.vpn.base.core.callbacks.ChromeClient
import app.vpn.callbacks.LoginResultCallback
import app.vpn.callbacks.RegisterResultCallback
import app.vpn.base.core.callbacks.WebClient
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import com.proxy.flash.vpn.connect.StatisticFilter

class WebViewActivity : DarkmagicAppCompatActivity() {

    private lateinit var progressBar: ContentLoadingProgressBar
    private lateinit var webView: WebView
    private lateinit var titleView: TextView
    /**
     * Title plus version from the launch bundle, sent back with every result; stays null when no
     * version is given.
     */
    private var webTag: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutBack = findViewById<View>(R.id.layout_back)
        val imgBack = findViewById<ImageView>(R.id.img_back)
        titleView = findViewById<TextView>(R.id.tv_title)
        layoutBack.setOnClickListener(BackClickListener(this))
        var paramsBundle = intent.getBundleExtra("key_bundle")
        if (paramsBundle != null){
            val title = paramsBundle.getString("key_title")
            if (!(title == null || title.isEmpty())) {
                titleView.text = title
            }
            val version = paramsBundle.getString("key_version")
            if (!(version == null || version.isEmpty())) {
                // Kotlin renders a null title as the text null, so version "2" with no title gives
                // "null2".
                webTag = title + version
            }
        }
        progressBar = findViewById(R.id.progress_bar)
        webView = findViewById(R.id.web_view)
        val webSettings = webView.settings
        // Uses cached pages when present, even stale ones, and the network only on a cache miss.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        val userAgent = webSettings.userAgentString
        // The suffix is joined with no separator.
        webSettings.userAgentString = (userAgent + "ufovpn")
        webView.webViewClient = WebClient(this)
        webView.webChromeClient = ChromeClient(this)
        // mode is a shared companion value, not an intent extra; start always sets it to 7, and
        // with the initial 0 no page loads.
        when(mode){
            3 -> webView.loadUrl(getString(R.string.privacy_url))
            2 -> webView.loadUrl(getString(R.string.terms_url))
            7 -> {
                val domainUtils = MainConfig.getInstance()
                var email = domainUtils.userEmail
                // Stays empty unless both an email and a token exist, in which case the URL still
                // ends with a bare & or ?.
                var info=""
                if (!(email == null || email.isEmpty())) {
                    val token = ProfileConfig.getInstance().token
                    if (!(token == null || token.isEmpty())) {
                        info = "token=$token"
                    }
                }
                var url = intent.getStringExtra("key_operate")
                // "page?x=1" becomes "page?x=1&token=abc", while "page" becomes "page?token=abc".
                if (url.contains("?")){
                    webView.loadUrl("$url&$info")
                }else{
                    webView.loadUrl("$url?$info")
                }

                // Page scripts reach JsBridge through the global name androidJs.
                webView.addJavascriptInterface(JsBridge(), "androidJs")
            }
        }
    }

    /**
     * Only methods marked JavascriptInterface are callable from scripts, so login is reached only
     * through loginIn.
     */
    inner class JsBridge{
        val activity: WebViewActivity get() = this@WebViewActivity

        @JavascriptInterface
        fun loginIn(username:String,password:String,newUser:Boolean){
            val message = "调用了loginIn $username $password $newUser"
            // A new user is registered with the given credentials; otherwise the same credentials
            // go to an ordinary login.
            if (newUser){
                DomainUtils.registerWithEmail(username,password,RegisterResultCallback(this,username,password))
            }else{
                login(username,password)
            }
        }

        fun login(email:String,password:String){
            DomainUtils.loginWithCredentials(email,password,LoginResultCallback(this,email))
        }

        @JavascriptInterface
        fun share(){
        }
    }

    /**
     * Parses everything after the first ? as &-separated key=value pairs; with no ?, indexOf gives
     * -1 and the whole string is parsed. Example: "x?action=kill_switch" yields result code 5.
     */
    fun handleUrl(url: String) {
        try {
            val paramsString = url.substring(url.indexOf("?") + 1, url.length)
            val params : MutableMap<String, String> = ArrayMap(10)
            paramsString.split("&").forEach {
                val encodeResult = it.split("=")
                // A pair without = fails at index 1 and lands in the catch block; a repeated key
                // keeps its last value.
                params[encodeResult[0]] = encodeResult[1]
            }
            when (params["action"]) {
                "connection" -> {
                    val countryCode = params["country_code"]
                    // "New-York" is passed on as "New York".
                    val city = params["city"]?.replace("-", " ")
                    val ssType = params["ss_type"]
                    val uuid = params["uuid"]
                    val isSpecial = params["is_special"]
                    val imgSrc = params["img_src"]
                    val data = Intent()
                    data.putExtra("key_server", city)
                    data.putExtra("key_country_code", countryCode)
                    data.putExtra("key_location_id", uuid)
                    data.putExtra("key_type", ssType)
                    data.putExtra("key_city_special", isSpecial == "true")
                    data.putExtra("key_special_flag", imgSrc)
                    data.putExtra("key_web_tag", webTag)
                    StatisticFilter.log(message = "select to connect $city from web")
                    // Code 1 carries the chosen server back to a caller that started this activity
                    // for a result.
                    setResult(1, data)
                }
                "kill_switch" -> {
                    val result = Intent()
                    result.putExtra("key_type", "kill_switch")
                    result.putExtra("key_web_tag", webTag)
                    setResult(5, result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Every call ends the activity, including unknown actions and parse failures, which
            // set no result here.
            finish()
        }
    }

    override fun onBackPressed() {
        // Back walks the page history first and closes the activity only when none is left.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        var mode: Int= 0
            private set

        fun getWebView(context: WebViewActivity): WebView {
            return context.webView
        }

        fun getProgressBar(context: WebViewActivity): ContentLoadingProgressBar {
            return context.progressBar
        }

        fun dispatchUrl(context: WebViewActivity, url: String) {
            context.handleUrl(url)
        }

        /**
         * A non-Activity context needs a new task to start an activity; a requestCode of 0 or more
         * applies only with an Activity context, otherwise no result is delivered.
         */
        fun start(context: Context, url: String, bundle: Bundle? = null, requestCode: Int = -1) {
            mode = 7
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("key_operate", url)
            if (bundle != null){
                intent.putExtra("key_bundle",bundle)
            }
            val withActivityContext = context is Activity
            if (!withActivityContext) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (requestCode >= 0 && withActivityContext) {
                (context as Activity).startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
