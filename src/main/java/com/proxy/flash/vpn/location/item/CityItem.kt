/*
 * Renders one city row in the location tree: its name, a selected or unselected marker, a round
 * icon and, when enabled, a latency label. The display flags live in the companion object and are
 * shared by every CityItem and by CountryItem, so callers set them through the setters before rows
 * are bound or rebound.
 */
package com.proxy.flash.vpn.location.item

import android.widget.ImageView
import androidx.annotation.Keep
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.base.APP
import app.delegate.ApiEndpoints
import app.location.tree.base.TreeViewHolder
import app.location.tree.item.TreeNode
import app.location.tree.item.ItemHelperFactory

@Keep
class CityItem : TreeNode<CountryMode.CityMode>() {

    companion object {

        /**
         * Shows or hides the VIP tag on every city and country row; written only through
         * setFreeMode.
         */
        var isCurrentVIP = false
        var isUserVIP = false
        var isShowingSpeed = false
        /**
         * One CircleCrop transform reused by every icon load here and in CountryItem.
         */
        val circleOption: RequestOptions = RequestOptions.bitmapTransform(CircleCrop())

        fun setFreeMode(vip: Boolean) { isCurrentVIP = vip }

        fun setSpeedUserState(vip: Boolean) { isUserVIP = vip }

        fun setSpeedTesting(showing: Boolean) { isShowingSpeed = showing }
    }

    override fun getLayoutId(): Int =
        R.layout.layout_item_city

    override fun onBindViewHolder(viewHolder: TreeViewHolder) {
        // Falls back to the application context when the adapter has none.
        val context = itemManager.adapter.context ?: APP.appContext

        viewHolder.setText(R.id.tv_name, this.data.cityName)

        val resId = if (this.data.isSelected) R.drawable.ic_selected else R.drawable.ic_unselected

        viewHolder.setImageResource(R.id.img_selected, resId)

        // Special cities load their own preIconUrl; the rest load the flag for their countryCode.
        if (this.data.isSpecial) {
            Glide.with(context)
                .load(this.data.preIconUrl)
                .apply(circleOption)
                .into(viewHolder.getView(R.id.img_icon) as ImageView)
        } else {
            Glide.with(context).load(ApiEndpoints.instance.getFlagIcon(this.data.countryCode))
                .apply(circleOption)
                .into(viewHolder.getView(R.id.img_icon) as ImageView)
        }

        viewHolder.setVisible(R.id.img_tag_vip, isCurrentVIP)

        // When speed display is off, tv_speed keeps whatever text it already has.
        if (isShowingSpeed) {

            // INITIALIZED is tested first because 9999 would otherwise fall into the slow branch;
            // e.g. 250 shows "250 ms" in the first color, 450 shows "450 ms" in the second, and
            // 800 shows the slow text.
            when {
                this.data.speedMs == CountryMode.INITIALIZED -> viewHolder.setText(R.id.tv_speed, "")
                this.data.speedMs == CountryMode.TIMEOUT -> viewHolder.setText(R.id.tv_speed, APP.appContext.getString(R.string.slow), 0xFF9B9B9B.toInt())
                this.data.speedMs < 300 -> viewHolder.setText(R.id.tv_speed, "${this.data.speedMs} ms", 0xFF29B738.toInt())
                this.data.speedMs < 600 -> viewHolder.setText(R.id.tv_speed, "${this.data.speedMs} ms", 0xFFFFC51F.toInt())
                else -> viewHolder.setText(R.id.tv_speed, APP.appContext.getString(R.string.slow), 0xFF9B9B9B.toInt())
            }
        }
    }

}
