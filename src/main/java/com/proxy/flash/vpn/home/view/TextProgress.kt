/*
 * Draws one line of text twice: first in a background colour, then in a progress colour clipped to
 * the filled fraction, so the text seems to fill from left to right as progress rises. Text bounds
 * are measured in the constructor and again in setText, and both onMeasure and onDraw use them for
 * size and centring.
 */
package com.proxy.flash.vpn.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import app.util.CoroutineResultUtil
import com.flashvpn.fast.unblock.unlimited.proxy.R

class TextProgress : View {

    private val textBounds = Rect()
    private var text = "Fast,Unlimited,Safe!"

    /** The text drawn over the progress. */
    fun getText(): String = text
    /**
     * Filled amount, in the same units as maxProgress. The setter uses postInvalidate, so it can
     * be set from a non-UI thread.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            postInvalidate()
        }
    var maxProgress = 100f

    private val bgTextPaint = Paint()
    private val progressPaint = Paint()
    private var padding: Int = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(
                attrs, R.styleable.TextProgress, 0, 0).apply {
            try {
                // read the max progress attribute
                if (hasValue(R.styleable.TextProgress_maxProgress)) {
                    maxProgress = getFloat(
                            R.styleable.TextProgress_maxProgress, 100f)
                }
            } finally {
                // Typed arrays must be recycled; the finally block does this even if reading
                // throws.
                recycle()
            }
        }

        bgTextPaint.apply {
            style = Paint.Style.FILL
            typeface = Typeface.SANS_SERIF
            isAntiAlias = true
            color = CoroutineResultUtil.getColor(context, R.color.welcome_text_bg)
            textSize = CoroutineResultUtil.sp2px(context, 26f).toFloat()
            isFakeBoldText = true
        }

        progressPaint.apply {
            style = Paint.Style.FILL
            typeface = Typeface.SANS_SERIF
            isAntiAlias = true
            strokeWidth = 1.5F
            textSize = CoroutineResultUtil.sp2px(context, 26f).toFloat()
            color = CoroutineResultUtil.getColor(context, R.color.welcome_text_paint)
        }
        padding = CoroutineResultUtil.dpToPx(context, 10)
        // Bounds come from the bold background paint and are reused for the progress layer, so
        // both layers are drawn at the same position.
        bgTextPaint.getTextBounds(text, 0, text.length, textBounds)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // x centres the text bounds horizontally; y puts the baseline half the text height below
        // the vertical centre.
        canvas?.drawText(text, width / 2f - textBounds.width() / 2f,
                height / 2f + textBounds.height() / 2f, bgTextPaint)
        canvas?.save()
        // Clip width is progress / maxProgress of the view width. For example, 25 of 100 on a 400
        // px view clips to 100 px. save and restore keep this clip to this one draw.
        canvas?.clipRect(0f, 0f, progress / maxProgress * width, height.toFloat())
        canvas?.drawText(text, width / 2f - textBounds.width() / 2f,
                height / 2f + textBounds.height() / 2f, progressPaint)

        canvas?.restore()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measure specs are ignored: the size is always the text bounds plus padding, and the
        // padding is added once in total, not on each side.
        setMeasuredDimension(textBounds.width() + padding,
                textBounds.height() + padding)
    }

    fun setText(text: String) {
        this.text = text
        bgTextPaint.getTextBounds(text, 0, text.length, textBounds)
        requestLayout()
    }

}
