/*
 * Renders one country row and drives its expand and collapse in the location tree.
 * onBindViewHolder fills the name, flag, selection and latency from the bound CountryMode, using
 * the shared flags in CityItem's companion; the SMART entry stops early with no arrow and no
 * speed. A country has child CityItem rows only when it is special or has no onlyOneCity, and the
 * same rule decides whether the arrow shows and whether onExpand and onCollapse do anything. The
 * parent class's expand or collapse runs only after the arrow animation ends.
 */
package com.proxy.flash.vpn.location.item

import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.Keep
import com.bumptech.glide.Glide
import app.util.CoroutineResultUtil
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.base.APP
import app.config3.MainConfig
import app.delegate.ApiEndpoints
import app.ui.anim.AnimationEndListener
import app.location.tree.base.TreeViewHolder
import app.location.tree.item.TreeNode
import app.location.tree.item.ItemHelperFactory
import app.location.tree.item.TreeParentNode

@Keep
class CountryItem : TreeParentNode<CountryMode>() {

    override fun getLayoutId(): Int =
        R.layout.layout_item_country

    override fun onBindViewHolder(viewHolder: TreeViewHolder) {

        var context = itemManager.adapter.context ?: APP.appContext
        viewHolder.setText(R.id.tv_name, ApiEndpoints.instance.getCountryName(context, data.countryCode))
        viewHolder.setVisible(R.id.img_tag_vip, CityItem.isCurrentVIP)

        // SMART counts as selected only while isUserVIP equals isCurrentVIP; e.g. isSelected true,
        // user VIP true and current false gives the unselected icon. Other countries follow
        // isSelected alone.
        val resId = if (this.data.isSelected && !(data.countryCode == "SMART" && CityItem.isUserVIP != CityItem.isCurrentVIP)) {
            R.drawable.ic_selected
        } else {
            R.drawable.ic_unselected
        }
        viewHolder.setImageResource(R.id.img_selected, resId)

        Glide.with(context)
            .load(ApiEndpoints.instance.getFlagIcon(data.countryCode))
            .apply(CityItem.circleOption)
            .into(viewHolder.getImageView(R.id.img_icon))

        // Returning here skips the arrow and speed handling for SMART.
        if (data.countryCode == "SMART") {

            viewHolder.setVisible(R.id.img_arrow, false)
            viewHolder.setText(R.id.tv_speed, "")

            return

        }

        // Same condition as initChildList, so only rows with child cities show an arrow.
        if (data.isSpecial || data.onlyOneCity == null) {

            viewHolder.setVisible(R.id.img_arrow, true)

            // The arrow image matches the expand state at bind time; arrowRotate animates it only
            // while toggling.
            if (isExpand) {
                viewHolder.setImageResource(R.id.img_arrow, R.drawable.arrow_down_small)
            } else {
                viewHolder.setImageResource(R.id.img_arrow, R.drawable.arrow_right_small)
            }

        } else {
            viewHolder.setVisible(R.id.img_arrow, false)
        }

        if (CityItem.isShowingSpeed) {


            when {
                this.data.speedMs == CountryMode.INITIALIZED -> viewHolder.setText(R.id.tv_speed, "")
                this.data.speedMs == CountryMode.TIMEOUT -> viewHolder.setText(R.id.tv_speed, APP.appContext.getString(R.string.slow), 0xFF9B9B9B.toInt())
                this.data.speedMs < 300 -> viewHolder.setText(R.id.tv_speed, "${this.data.speedMs} ms", 0xFF29B738.toInt())
                this.data.speedMs < 600 -> viewHolder.setText(R.id.tv_speed, "${this.data.speedMs} ms", 0xFFFFC51F.toInt())
                else -> viewHolder.setText(R.id.tv_speed, APP.appContext.getString(R.string.slow), 0xFF9B9B9B.toInt())
            }


        }

    }

    override fun onCollapse(viewHolder: TreeViewHolder?) {

        // A single-city country has no children and returns without calling the parent collapse.
        if (data?.onlyOneCity != null) {
            return
        }

        // The parent collapse is reached only through the animation end callback, so nothing runs
        // if the holder or arrow view is null.
        viewHolder?.apply {
            getImageView(R.id.img_arrow)?.apply {
                arrowRotate(this, false) { super@CountryItem.onCollapse(viewHolder) }
            }
        }

    }

    override fun onExpand(viewHolder: TreeViewHolder?) {

        if (data?.onlyOneCity != null) {
            return
        }

        viewHolder?.apply {
            getImageView(R.id.img_arrow)?.apply {
                arrowRotate(this, true) { super@CountryItem.onExpand(viewHolder) }
            }
        }
    }

    /**
     * Picks a rotate animation by direction, swapping the two resources while MainConfig reports
     * first launch, and calls callback when the animation ends.
     */
    private fun arrowRotate(view: View, clockwise: Boolean, callback: () -> Unit) {

        val animation = if (MainConfig.getInstance().isFirstLaunch) {
            if (clockwise) AnimationUtils.loadAnimation(APP.appContext, R.anim.rotate_negative) else AnimationUtils.loadAnimation(APP.appContext, R.anim.rotate_positive)
        } else {
            if (clockwise) AnimationUtils.loadAnimation(APP.appContext, R.anim.rotate_positive) else AnimationUtils.loadAnimation(APP.appContext, R.anim.rotate_negative)
        }

        animation.setAnimationListener(AnimationEndListener(callback))

        view.animation = animation
        view.startAnimation(animation)

    }

    /**
     * Builds CityItem children from cityList for special or multi-city countries; null gives a
     * single-city country no child rows. data must not be null, because of the !!.
     */
    override fun initChildList(data: CountryMode?): MutableList<TreeNode<Any>>? {

        if (data!!.isSpecial || data.onlyOneCity == null) {
            return ItemHelperFactory.createItems(data.cityList, this) as MutableList<TreeNode<Any>>
        }

        return null

    }
}
