/*
 * Price tile that switches between a normal look and an enlarged selected look. init inflates the
 * child layout, keeps its price, period, badge and background views, and sizes baseWidth from the
 * screen width. updateSelectedState then rewrites the colors, text sizes, tile and background
 * sizes and badge scale, and requests layout. It writes into layoutParams directly, so call it
 * only once the view has layout params, usually after it has been added to a parent.
 */
package com.proxy.flash.vpn.base.view

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.CoroutineResultUtil
import com.flashvpn.fast.unblock.unlimited.proxy.R

class ScaleButton @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    /**
     * Width factor of a selected tile. Its inverse also shrinks the badge on unselected tiles.
     */
    @Suppress("PrivatePropertyName")
    private var SCALE_RATIO = 1.291f
    private val SELECTED_COLOR: Int = Color.parseColor("#179C25")
    private val BLACK_COLOR: Int = Color.parseColor("#3A3A3A")
    private val GREY_COLOR: Int = Color.parseColor("#9B9B9B")

    private lateinit var priceView: TextView
    private lateinit var periodView: TextView
    private lateinit var hotImage: ImageView
    private lateinit var backgroundView: View
    /**
     * Stays 0 when the window service is not a WindowManager, which makes both states 0 px wide
     * and 12 dp tall.
     */
    private var baseWidth = 0

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_scaled_button, this, false)
        priceView = view.findViewById(R.id.tv_price)
        periodView = view.findViewById(R.id.tv_period)
        hotImage = view.findViewById(R.id.img_hot)
        view.findViewById<TextView>(R.id.tv_discount)
        backgroundView = view.findViewById(R.id.view_bg)
        addView(view)
        backgroundView.background = context.getDrawable(R.drawable.bg_white_border)
        baseWidth = (context
                .getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
                ?.let { windowManager ->
                    val point = Point()
                    windowManager.defaultDisplay.getSize(point)
                    ((point.x - CoroutineResultUtil.dpToPx(context, 50)) / (2 + SCALE_RATIO)).toInt()
                } ?: 0
    }

    fun updateSelectedState(selected: Boolean) {
        if (selected) {
            priceView.setTextColor(SELECTED_COLOR)
            periodView.setTextColor(SELECTED_COLOR)
            priceView.textSize = 24f
            periodView.textSize = 18f
            val scaledWidth = (baseWidth * SCALE_RATIO).toInt()
            layoutParams.width = scaledWidth
            // In both states the tile is 12 dp taller than its square background.
            layoutParams.height = scaledWidth + CoroutineResultUtil.dpToPx(context, 12)
            backgroundView.layoutParams.width = scaledWidth
            backgroundView.layoutParams.height = scaledWidth
            backgroundView.background = context.getDrawable(R.drawable.bg_green_border)
            // A hidden badge is not rescaled, so it keeps whatever scale it last had.
            if (hotImage.visibility == View.VISIBLE) {
                hotImage.scaleX = 1f
                hotImage.scaleY = 1f
            }
        } else {
            priceView.setTextColor(BLACK_COLOR)
            periodView.setTextColor(GREY_COLOR)
            priceView.textSize = 17f
            periodView.textSize = 16f
            layoutParams.width = baseWidth
            layoutParams.height = baseWidth + CoroutineResultUtil.dpToPx(context, 12)
            backgroundView.layoutParams.width = baseWidth
            backgroundView.layoutParams.height = baseWidth
            backgroundView.background = context.getDrawable(R.drawable.bg_white_border)
            if (hotImage.visibility == View.VISIBLE) {
                hotImage.scaleX = 1 / SCALE_RATIO
                hotImage.scaleY = 1 / SCALE_RATIO
            }
        }
        requestLayout()
    }
}
