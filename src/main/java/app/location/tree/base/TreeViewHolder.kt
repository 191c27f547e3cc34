/*
 * Wraps a row's view with typed lookups and setters, each finding the child by id on every call
 * with no caching.
 */
package app.location.tree.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A tree row's views, found by id.
 */
class TreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun getImageView(id: Int): ImageView = getView(id)

    fun setText(id: Int, text: CharSequence?) {
        getView<TextView>(id).text = text
    }

    fun setText(id: Int, text: CharSequence?, color: Int) {
        getView<TextView>(id).apply {
            this.text = text
            setTextColor(color)
        }
    }

    fun setImageResource(id: Int, resId: Int) {
        getImageView(id).setImageResource(resId)
    }

    fun setVisible(id: Int, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no room in the row.
        getView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
