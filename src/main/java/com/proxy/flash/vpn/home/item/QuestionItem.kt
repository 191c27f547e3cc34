/*
 * Tree parent row for an FAQ question whose children are its answer items. Binding sets the title,
 * picks the arrow from the current expand state and shows the divider line only while
 * data.expanded is false. Expand and collapse callbacks run the base behaviour first and then swap
 * the arrow, so the icon changes without waiting for a rebind.
 */
package com.proxy.flash.vpn.home.item

import android.widget.ImageView

import androidx.annotation.Keep

import app.faq.QuestionTreeNode
import app.location.tree.base.TreeViewHolder
import app.location.tree.item.TreeNode
import app.location.tree.item.ItemHelperFactory
import app.location.tree.item.TreeParentNode

import app.util.CoroutineResultUtil
import com.flashvpn.fast.unblock.unlimited.proxy.R

@Keep
class QuestionItem : TreeParentNode<QuestionTreeNode>() {
    override fun getLayoutId(): Int {
        return R.layout.layout_item_question
    }

    /**
     * The node must be non-null, or !! throws. Each answer becomes a child item with this row as
     * its parent.
     */
    override fun initChildList(node: QuestionTreeNode?): MutableList<TreeNode<Any>> {
        return ItemHelperFactory.createItems(node!!.answers, this)
    }

    override fun onBindViewHolder(holder: TreeViewHolder) {
        holder.setText(R.id.tv_question, data.title)
        // Set on every bind so that a recycled view never keeps another row's arrow.
        if (this.isExpand) {
            holder.setImageResource(R.id.img_question_arrow, R.drawable.arrow_down)
        } else {
            holder.setImageResource(R.id.img_question_arrow, R.drawable.arrow_right)
        }
        // This reads the data's expanded flag, not isExpand, so the divider can disagree with the
        // arrow.
        if (data.expanded) {
            holder.setVisible(R.id.view_line, false)
        } else {
            holder.setVisible(R.id.view_line, true)
        }
    }

    override fun onExpand(holder: TreeViewHolder?) {
        super.onExpand(holder)
        // A null holder leaves the arrow unchanged until the next bind.
        arrowRotate(holder, true)
    }

    override fun onCollapse(holder: TreeViewHolder?) {
        super.onCollapse(holder)
        arrowRotate(holder, false)
    }

    /**
     * 展开折叠箭头切换方向
     *
     * @param rotate
     */
    private fun arrowRotate(holder: TreeViewHolder?, rotate: Boolean) {
        // A true value shows the down arrow and a false value shows the right arrow, with no
        // animation.
        val image = holder?.getView<ImageView>(R.id.img_question_arrow);
        if (rotate) {
            image?.setImageResource(R.drawable.arrow_down)
        } else {
            image?.setImageResource(R.drawable.arrow_right)
        }
    }
}
