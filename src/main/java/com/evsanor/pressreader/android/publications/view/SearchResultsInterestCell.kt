/*
 * Builds a square search-result card in code: a rounded image layer fills the cell, and a
 * vertically centred pair of shadowed text lines sits over it. setName shows the title and swaps
 * the card background for one of eight drawables chosen from a checksum of the name. setBitmap and
 * clearImage show or hide the image and keep hasIssueImage in step. That flag feeds
 * onCreateDrawableState, so state_with_image reaches the cell's drawables, and through duplicated
 * parent state it also reaches the image container and both text views. When the width is measured
 * exactly, it also fixes the height.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.view.RoundedFrameLayout
import com.evsanor.pressreader.android.view.RoundedFrameLayout.RadiusMode

import app.analytics.DimensionUtils

import java.util.zip.CRC32

import kotlin.math.abs

class SearchResultsInterestCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The setter refreshes the drawable state only on a real change, which makes
     * onCreateDrawableState add or drop state_with_image; setting the same value twice does
     * nothing.
     */
    var hasIssueImage = false
        set(value) {
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    lateinit var imageContainer: RoundedFrameLayout
    var image: AppCompatImageView? = null
    var name: TextView? = null
    var description: TextView? = null

    /**
     * This is the single extra state merged in while hasIssueImage is true, and
     * onCreateDrawableState reserves exactly one slot for it.
     */
    private val imageStateSet = intArrayOf(R.attr.state_with_image)

    init {
        // This default card background stays until setName picks one by checksum.
        background = ContextCompat.getDrawable(context, R.drawable.interest_search_card_bg1)

        imageContainer = RoundedFrameLayout(context).apply {
            // The container copies the cell's pressed and custom states, so its selectable
            // background and any state-driven drawables react to them.
            isDuplicateParentStateEnabled = true
            setCornerRadius(DimensionUtils.dpToPx(10).toFloat(), RadiusMode.ABSOLUTE)
        }
        image = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // View.setForeground exists only from API 23, so older devices dim the image through
            // half alpha instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                foreground = ColorDrawable(0x79000000)
            } else {
                alpha = 0.5f
            }
            visibility = View.INVISIBLE
        }
        imageContainer.addView(image, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ))
        addView(imageContainer, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ))
        // This must come after image is created, because it hides the image through that nullable
        // reference and resets hasIssueImage.
        clearImage()

        val textLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        name = createTextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        description = createTextView(context).apply {
            alpha = 0.5f
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
        val textParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textLayout.addView(name, textParams)
        textLayout.addView(description, textParams)
        addView(textLayout, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).also { it.gravity = Gravity.CENTER_VERTICAL })

        val typedValue = TypedValue()
        // This resolves the theme's selectable item background to a resource id, which then goes
        // on the image container that mirrors the cell's pressed state.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        imageContainer.setBackgroundResource(typedValue.resourceId)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (hasIssueImage) {
            // One extra slot is requested because mergeDrawableStates writes into the array
            // returned by super and needs room for imageStateSet.
            val drawableState = super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(drawableState, imageStateSet)
            return drawableState
        } else {
            return super.onCreateDrawableState(extraSpace)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An exact width is reused as the height spec, so the cell is square; an exact 300px width
        // yields a 300px height. Otherwise the parent's height spec is used unchanged.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun createTextView(context: Context): TextView {
        return TextView(context).apply {
            setLTRLayoutDirection(this)
            setPadding(DimensionUtils.dpToPx(5), 0, DimensionUtils.dpToPx(5), DimensionUtils.dpToPx(2))
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_HORIZONTAL
            // Long text wraps to two lines and then ends in an ellipsis.
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            isDuplicateParentStateEnabled = true
            setShadowLayer(DimensionUtils.dpToPx(4).toFloat(), 0f, DimensionUtils.dpToPx(2).toFloat(), Color.argb(127, 0, 0, 0))
        }
    }

    fun setLTRLayoutDirection(view: View) {
        ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_LTR)
    }

    fun clearImage() {
        image?.visibility = View.INVISIBLE
        image?.setImageDrawable(null)
        hasIssueImage = false
        // This skips animated transitions of state-driven drawables, so a reused cell shows its
        // new state at once.
        jumpDrawablesToCurrentState()
    }

    fun setName(name: CharSequence) {
        this.name?.text = name
        // Background is picked from the name's checksum so a name always gets the same card
        val color = context.run {
            val bgCount = cardBackgrounds.size
            val crc32 = CRC32().also { it.update(name.toString().toByteArray()) }.value
            // CRC32 values run from 0 to 4294967295, so the remainder is already in 0..7 for eight
            // backgrounds; for example, 4294967295 % 8 = 7 picks the last drawable. The text is
            // hashed as UTF-8 bytes.
            val index = abs((crc32 % bgCount).toInt())
            ContextCompat.getDrawable(this, cardBackgrounds[index])
        }
        background = color
    }

    fun setBitmap(bitmap: Bitmap) {
        image?.visibility = View.VISIBLE
        image?.setImageBitmap(bitmap)
        hasIssueImage = true
        jumpDrawablesToCurrentState()
    }

    companion object {
        /**
         * setName indexes this list by checksum remainder, so reordering or resizing it changes
         * which background each name gets.
         */
        val cardBackgrounds = listOf(
            R.drawable.interest_search_card_bg1,
            R.drawable.interest_search_card_bg2,
            R.drawable.interest_search_card_bg3,
            R.drawable.interest_search_card_bg4,
            R.drawable.interest_search_card_bg5,
            R.drawable.interest_search_card_bg6,
            R.drawable.interest_search_card_bg7,
            R.drawable.interest_search_card_bg8
        )
    }
}
