/*
 * Renders terms or privacy text from string resources as HTML in a self-scrolling text view; the
 * companion launchers set a "type" extra that onCreate reads to choose which.
 */
package com.proxy.flash.vpn.slide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import kotlinx.android.synthetic.main.activity_terms.*

class TermsActivity : DarkmagicAppCompatActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_terms
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val protocolString: String
        // Lets the view scroll its own text.
        txt_content.movementMethod = ScrollingMovementMethod.getInstance()
        val type = intent.getStringExtra("type")
        // Only exactly "terms" selects the terms text; a missing or other value shows privacy.
        protocolString = if (type=="terms"){
            // Newlines become break tags because HTML parsing would fold them into spaces.
            getString(R.string.terms_contents).replace("\n", "<br />")
        }else{
            getString(R.string.privacy_contents).replace("\n", "<br />")
        }
        txt_content.text = Html.fromHtml(protocolString)
    }

    companion object {
        fun showTerms(ctx: Context){
            val intent = Intent(ctx,TermsActivity::class.java)
            intent.putExtra("type","terms")
            ctx.startActivity(intent)
        }

        fun showPrivacy(ctx: Context){
            val intent = Intent(ctx,TermsActivity::class.java)
            intent.putExtra("type","privacy")
            ctx.startActivity(intent)
        }
    }
}
