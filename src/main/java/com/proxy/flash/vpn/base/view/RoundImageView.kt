/*
 * Draws its image clipped to a circle or a rounded rectangle inside the padded content area.
 * onDraw picks a source bitmap and scales it. It paints the shape into an offscreen bitmap the
 * size of the content area, then draws the image over it with SRC_IN so only pixels inside the
 * shape remain, and copies that bitmap in at the padding offset. The circle flag and corner radius
 * are read once in init, which also decodes android:src as the fallback bitmap.
 */
package com.proxy.flash.vpn.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView
import com.flashvpn.fast.unblock.unlimited.proxy.R
import kotlin.math.min

class RoundImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    private var srcBitmap: Bitmap? = null
    private var isCircle: Boolean = false
    /**
     * Used as both the x and y radius of the rounded rectangle. getDimension gives it in pixels,
     * and 0 gives square corners.
     */
    private var cornerRadius: Float = 0f

    constructor(context: Context) : this(context, null)

    /**
     * defStyleAttr is not passed on, so this behaves like the two-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs)

    /**
     * Takes the spec sizes as they are, whatever the mode or the image size, so wrap_content gets
     * the full space the parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        if (null == canvas) {
            return
        }
        // Drawing works from the canvas size minus the padding on each side, not from the measured
        // size.
        val viewWidth: Int = canvas.width - paddingLeft - paddingRight
        val viewHeight: Int = canvas.height - paddingTop - paddingBottom

        val drawable = drawable
        // A set drawable takes priority over the android:src bitmap read in init. Non-bitmap
        // drawables are drawn into a new bitmap at their intrinsic size, or the view's without one.
        val bitmap = (if (drawable == null) srcBitmap else drawable.let {
            if (it is BitmapDrawable) it.bitmap
            else {
                // A drawable without an intrinsic size (a color, a sizeless shape) fills the view.
                val bitmap = Bitmap.createBitmap(if (it.intrinsicWidth > 0) it.intrinsicWidth else viewWidth,
                    if (it.intrinsicHeight > 0) it.intrinsicHeight else viewHeight, Bitmap.Config.ARGB_8888)
                val tempCanvas = Canvas(bitmap)
                it.setBounds(0, 0, tempCanvas.width, tempCanvas.height)
                it.draw(tempCanvas)
                bitmap
            }
        }) ?: return
        if (isCircle) {
            // 图片小于控件时保持原尺寸，否则按长边等比缩放
            val bmpSrc = if ((viewWidth - bitmap.width) / 2 > 0 && (viewHeight - bitmap.height) / 2 > 0) {
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, null, true)
            } else {
                // A 200x100 bitmap in a 100x100 view gets scale 0.5, becomes 100x50 and is drawn
                // 25 px from the top. A square bitmap is scaled by the height.
                val scale: Float = if (bitmap.width > bitmap.height) {
                    viewWidth * 1.0f / bitmap.width
                } else {
                    viewHeight * 1.0f / bitmap.height
                }
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }

            val paint = Paint()
            paint.isAntiAlias = true// 设置画笔无锯齿
            val target = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
            // 创建一个和控件一样大小的图形
            val cv = Canvas(target)
            // The circle is centred and uses half the shorter side, so a 120x80 area gets radius
            // 40 at (60, 40).
            cv.drawCircle((viewWidth / 2).toFloat(), (viewHeight / 2).toFloat(), (min(viewWidth, viewHeight) / 2).toFloat(), paint)
            // 不显示多余区域
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            // 设置绘制区域，居中
            cv.drawBitmap(bmpSrc, ((viewWidth - bmpSrc.width) / 2).toFloat(), ((viewHeight - bmpSrc.height) / 2).toFloat(), paint)

            canvas.drawBitmap(target, paddingLeft.toFloat(), paddingTop.toFloat(), null)
        } else {
            val matrix = Matrix()
            // Each axis is stretched on its own to fill the area, so the aspect ratio is not kept.
            // A 200x100 bitmap in a 100x100 area scales by 0.5 and 1.
            matrix.postScale(viewWidth.toFloat() / bitmap.width, viewHeight.toFloat() / bitmap.height)
            val bmpSrc = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

            val paint = Paint()
            paint.isAntiAlias = true// 设置画笔无锯齿
            val target = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
            // 创建一个和控件一样大小的图形
            val cv = Canvas(target)
            val rect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
            cv.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            // 不显示多余区域
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            // 设置绘制区域
            cv.drawBitmap(bmpSrc, 0f, 0f, paint)

            canvas.drawBitmap(target, paddingLeft.toFloat(), paddingTop.toFloat(), null)
        }
    }

    init {
        if (null != attrs) {
            // The android:src id is read from the raw attributes, where 0 means the attribute is
            // absent. A resource that BitmapFactory cannot decode leaves srcBitmap null.
            val id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0)
            if (id != 0) {
                srcBitmap = BitmapFactory.decodeResource(resources, id)
            }
            context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, 0, 0).apply {
                try {
                    // The attributes are indexed by their names in R.styleable.RoundImageView.
                    // The fallback 8f is never used because hasValue is checked first.
                    if (hasValue(R.styleable.RoundImageView_circle)) {
                        isCircle = getBoolean(R.styleable.RoundImageView_circle, false)
                    }
                    if (hasValue(R.styleable.RoundImageView_corner_radius)) {
                        cornerRadius = getDimension(R.styleable.RoundImageView_corner_radius, 8f)
                    }
                } finally {
                    // Recycled in finally, so the TypedArray is released even if a read throws.
                    recycle()
                }
            }
        }
    }
}
