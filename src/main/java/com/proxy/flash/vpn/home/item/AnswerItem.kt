/*
 * Renders one FAQ answer node as rich text in a tree list. The first case-sensitive match of the
 * localized contact-us phrase becomes a span that opens email. Linkify turns web, email, phone and
 * map addresses into URLSpans, and each of those is tinted blue. The TextView gets
 * LinkMovementMethod so that all of these spans respond to taps.
 */
package com.proxy.flash.vpn.home.item

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import app.faq.AnswerTreeNode
import app.location.tree.base.TreeViewHolder
import app.location.tree.item.TreeNode
import app.support.device.DeviceInfo

import app.util.CoroutineResultUtil
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.base.APP

@Keep
class AnswerItem : TreeNode<AnswerTreeNode>() {
    /**
     * Read from resources once when each item is constructed.
     */
    private val constContactUS =
        APP.context.getString(R.string.contact_us_small)

    override fun getLayoutId(): Int {
        return R.layout.layout_item_answer
    }


    override fun onBindViewHolder(holder: TreeViewHolder) {
        val content = data.content
        // For empty or null content the view is cleared and no spans are built.
        if (TextUtils.isEmpty(content)) {
            holder.setText(R.id.tv_content, "")
            return
        }
        val str = SpannableString(content)

        //先处理"联系我们"链接
        if (content.contains(constContactUS)) {
            // Only the first occurrence gets the span. For example, with "Please contact us" and
            // the phrase "contact us", atIndex is 7 and the span covers 7 to 17.
            val atIndex = content.indexOf(constContactUS, 0, false)
            val atSpan = ContactLinkSpan()
            str.setSpan(atSpan, atIndex, atIndex + constContactUS.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        //识别链接并转为超链接可点击
        Linkify.addLinks(str, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS or Linkify.MAP_ADDRESSES)
        try {
            // ContactLinkSpan is not a URLSpan, so this loop never recolors it.
            val urlSpans = str.getSpans(0, content.length, URLSpan::class.java)
            for (urlSpan in urlSpans) {
                str.setSpan(ForegroundColorSpan(CoroutineResultUtil.getColor(APP.context, R.color.home_blue_text)), str.getSpanStart(urlSpan), str.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        } catch (ex: Exception) {
            // 忽略设置链接颜色时的异常
        }
        holder.getView<TextView>(R.id.tv_content).apply {
            // Without a LinkMovementMethod, the clickable spans would draw but never receive taps.
            this.movementMethod = LinkMovementMethod.getInstance()
            this.text = str
        }
    }

    inner class ContactLinkSpan : ClickableSpan() {

        /**
         * Uses the adapter's context when it is non-null and falls back to the application context
         * otherwise.
         */
        override fun onClick(view: View) {
            DeviceInfo.sendEmail(
                    itemManager.adapter.context
                            ?: APP.context
            )
        }

        /**
         * Since super is not called, the default link color and underline are never applied.
         */
        override fun updateDrawState(ds: TextPaint) {       //设置文字颜色
            ds.color = CoroutineResultUtil.getColor(APP.context, R.color.home_blue_text)
        }
    }
}
