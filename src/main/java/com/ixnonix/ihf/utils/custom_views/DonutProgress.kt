/*
 * Draws a percentage ring: a grey full circle, a blue arc over it starting at the top, and the
 * value as text in the middle. Server text goes through parseProgress into progress, which
 * setDonut_progress stores, copies to contentDescription and then redraws. onDraw reads progress
 * on every pass, and formatProgress builds both the label and the description. onMeasure falls
 * back to a 64dp square when the parent leaves the size open.
 */
package com.ixnonix.ihf.utils.custom_views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.ixnonix.ihf.R
import com.ixnonix.ihf.utils.Utils

/**
 * A ring that fills clockwise from the top with a percentage, the value written in its middle
 * (e.g. "45%"). Used for the shots statistics of a match.
 */
class DonutProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val MAX_PROGRESS = 100f
        /**
         * Canvas angles grow clockwise from 3 o'clock, so -90 is 12 o'clock.
         */
        private const val START_ANGLE = -90f
        private const val DEFAULT_SIZE_DP = 64f
        private const val STROKE_WIDTH_DP = 6f
        private const val TEXT_SIZE_SP = 14f
        private val UNFINISHED_COLOR = Color.rgb(224, 224, 224)

        /**
         * Reads "45", "45.5" or "45%" as a percentage clamped to 0..100; anything else is 0.
         */
        fun parseProgress(percent: String?): Float {
            // Trimming again after removeSuffix lets "45 %" become 45; a null at any step returns
            // 0.
            val value = percent?.trim()?.removeSuffix("%")?.trim()?.toFloatOrNull() ?: return 0f
            // toFloatOrNull accepts "NaN", which coerceIn would pass through unclamped.
            if (value.isNaN()) return 0f
            return value.coerceIn(0f, MAX_PROGRESS)
        }

        /**
         * Whole numbers lose their ".0", so 45f shows as "45%" and 45.5f as "45.5%".
         */
        fun formatProgress(progress: Float): String {
            // 45.5f truncates to 45, and 45f differs from 45.5f, so the float text is kept.
            val text = if (progress == progress.toInt().toFloat())
                progress.toInt().toString()
            else
                progress.toString()
            return "$text%"
        }
    }

    /**
     * The current percentage, 0 to 100.
     */
    var progress: Float = 0f
        private set

    /**
     * This is in pixels and is shared by both ring paints, so the two strokes line up exactly.
     */
    private val strokeWidth = Utils.dp2px(resources, STROKE_WIDTH_DP)

    private val finishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@DonutProgress.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.appBlue)
    }

    private val unfinishedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@DonutProgress.strokeWidth
        color = UNFINISHED_COLOR
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.black)
        textSize = Utils.sp2px(resources, TEXT_SIZE_SP)
        textAlign = Paint.Align.CENTER
    }

    private val ringBounds = RectF()

    /**
     * Sets the percentage from the server's text, e.g. "45" or "45%". Null, empty or unreadable
     * values show 0%; values outside 0..100 are clamped.
     */
    fun setDonut_progress(percent: String?) {
        progress = parseProgress(percent)
        contentDescription = formatProgress(progress)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize uses an exact spec as given, caps the default at an at-most spec, and uses
        // the default when unspecified.
        val defaultSize = Utils.dp2px(resources, DEFAULT_SIZE_DP).toInt()
        val width = resolveSize(defaultSize, widthMeasureSpec)
        val height = resolveSize(defaultSize, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        // The stroke straddles the oval's path, so half of it lies outside the bounds; subtracting
        // the full width keeps it inside. For example, 150px of content with an 18px stroke gives
        // a 132px ring.
        val diameter = minOf(contentWidth, contentHeight) - strokeWidth
        // A view smaller than the stroke draws nothing at all.
        if (diameter <= 0f) return

        val centerX = paddingLeft + contentWidth / 2f
        val centerY = paddingTop + contentHeight / 2f
        ringBounds.set(
            centerX - diameter / 2f, centerY - diameter / 2f,
            centerX + diameter / 2f, centerY + diameter / 2f
        )

        canvas.drawOval(ringBounds, unfinishedPaint)
        // 45 gives a sweep of 45/100 × 360 = 162 degrees.
        val sweep = progress / MAX_PROGRESS * 360f
        // At 0% only the grey ring is drawn.
        if (sweep > 0f)
            canvas.drawArc(ringBounds, START_ANGLE, sweep, false, finishedPaint)

        // Centers the text vertically on the ring's middle.
        val textY = centerY - (textPaint.descent() + textPaint.ascent()) / 2f
        // ascent is negative, so with ascent -13 and descent 4 the baseline sits 4.5px below
        // centerY.
        canvas.drawText(formatProgress(progress), centerX, textY, textPaint)
    }
}
