/*
 * Builds one onboarding grid cell: a rounded image box that holds either a shared watermark
 * placeholder or a publication bitmap, a state-driven overlay with a subscribe button and an
 * optional rotated "free" ribbon, and a two-line name label under the image. Children copy their
 * parent's drawable state, so when the cell is pressed or selected the selector backgrounds in the
 * overlay and on the button change with it. The hasIssueImage flag adds one extra drawable state,
 * and every drawable state change drives the press-scale animator. resetImage and setBitmap switch
 * the image between placeholder mode and real-image mode, and onPrepareAnimation fades the label
 * around an animator supplied from outside.
 */
package com.evsanor.pressreader.android.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimatedStateListDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat

import app.animation.AnimatorConfigurator
import app.di.AppComponent2 as ServiceLocator
import app.analytics.DimensionUtils
import app.onboarding.PressScaleAnimator
import app.onboarding.WatermarkDrawable

import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.RoundedFrameLayout
import com.evsanor.pressreader.android.view.RoundedFrameLayout.RadiusMode

import kotlin.math.cos

class PublicationCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), AnimatorConfigurator {
    /**
     * The single extra state that onCreateDrawableState merges in while hasIssueImage is true.
     */
    private val issueStateAttrs: IntArray = intArrayOf(R.attr.state_with_image)

    val imageHeight: Int = context.resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_image_height)
    lateinit var imageContainer: RoundedFrameLayout
    lateinit var image: PRImageView
    lateinit var name: TextView

    lateinit var imageOverlay: FrameLayout
    lateinit var subscribeButton: AppCompatImageView
    @JvmField var freeRibbon: AppCompatTextView? = null

    /**
     * Built around this cell with a 0.95f factor and triggered from drawableStateChanged.
     */
    var pressAnimationHandler: PressScaleAnimator = PressScaleAnimator(this, 0.95f)

    /**
     * The field is assigned before refreshDrawableState, because the refresh calls
     * onCreateDrawableState, which reads it. Setting the same value twice does nothing.
     */
    var hasIssueImage: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    /**
     * Builds the hierarchy in order: the container holds the image and the overlay, the overlay
     * holds the subscribe button and the ribbon, and the name label is added last below the
     * container.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.BOTTOM

        imageContainer = RoundedFrameLayout(context)
        // The cell's pressed and selected state reaches the container, and the overlay, button and
        // ribbon copy it in turn.
        imageContainer.isDuplicateParentStateEnabled = true
        imageContainer.setCornerRadius(DimensionUtils.dp(5).toFloat(), RadiusMode.ABSOLUTE)

        image = PRImageView(context).apply {
            needFillVertically = false
            maxHeight = imageHeight
            setBackgroundColor(ContextCompat.getColor(context, R.color.publication_onboarding_image_bg))
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        imageContainer.addView(image)

        imageOverlay = FrameLayout(context).apply {
            isDuplicateParentStateEnabled = true
            setBackgroundResource(R.drawable.publication_card_image_overlay_selector)
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        imageContainer.addView(imageOverlay)

        subscribeButton = AppCompatImageView(context).apply {
            isDuplicateParentStateEnabled = true
            setBackgroundResource(R.drawable.publication_subscribe_bg_selector)
            setImageResource(R.drawable.publication_subscribe_selector)
            scaleType = ImageView.ScaleType.CENTER
            // The container sits at 6dp elevation and the button at 8dp.
            imageContainer.elevation = DimensionUtils.dp(6).toFloat()
            elevation = DimensionUtils.dp(8).toFloat()
            val layoutSize = DimensionUtils.dp(32)
            val inset = DimensionUtils.dp(10)
            // A 32dp square anchored at the bottom, with a 10dp inset from the bottom and left
            // edges.
            layoutParams = FrameLayout.LayoutParams(layoutSize, layoutSize).apply {
                gravity = Gravity.BOTTOM
                bottomMargin = inset
                leftMargin = inset
            }
        }
        imageOverlay.addView(subscribeButton)

        // The ribbon exists only when this config flag is set; otherwise freeRibbon stays null.
        if (ServiceLocator.getInstance().config.oemBuildParams.showFreeIconOnboarding) {
            freeRibbon = AppCompatTextView(context).apply {
                isDuplicateParentStateEnabled = true
                setText(context.getString(R.string.ribbon_free))
                setTextColor(Color.WHITE)
                setBackgroundColor(resources.getColor(R.color.pressreader_main_green))
                maxLines = 1
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.MARQUEE
                elevation = DimensionUtils.dp(2).toFloat()
                // Uses the platform auto-size call on API 27 and later, and the compat helper
                // below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    setAutoSizeTextTypeWithDefaults(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                } else {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                }
                val width = DimensionUtils.dp(110)
                val height = DimensionUtils.dp(18)
                // With RIGHT gravity, a right margin of minus its own width places the ribbon's
                // left edge on the overlay's right edge, fully outside the overlay, before it is
                // translated and rotated.
                layoutParams = FrameLayout.LayoutParams(width, height).also {
                    it.rightMargin = -width
                    it.gravity = Gravity.RIGHT
                }
                // Moves the ribbon, rotated 45 degrees around its top-left corner, across the top-right corner
                val shiftValue = (height * cos(Math.toRadians(45.0)) + (-width) * cos(Math.toRadians(45.0)) + DimensionUtils.dp(5)).toFloat()
                // In dp: 18·0.7071 − 110·0.7071 + 5 ≈ 12.73 − 77.78 + 5 ≈ −60.05, so the ribbon
                // moves about 60dp left. translationY then lifts it by its own 18dp height.
                translationX = shiftValue
                translationY = -height.toFloat()

                // The pivot is the top-left corner so that the 45° rotation turns around the same
                // point the shift above assumes.
                pivotY = 0f
                pivotX = 0f

                rotation = 45f
            }
            // This is non-null here because it was assigned just above.
            imageOverlay.addView(freeRibbon!!)
        }

        imageContainer.apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        addView(imageContainer)
        // Starts every cell in placeholder mode, with hasIssueImage false and the minimum image
        // height.
        resetImage()

        name = TextView(getContext()).apply {
            // The label is forced left-to-right whatever the locale's direction.
            setLTRLayoutDirection(this)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            ellipsize = TextUtils.TruncateAt.END
            typeface = ResourcesCompat.getFont(getContext(), R.font.roboto_medium)
            maxLines = 2
            // With both limits set to 2, the label always takes two lines of height, even for a
            // one-word name.
            minLines = 2
            setShadowLayer(DimensionUtils.dp(4).toFloat(), 0f, DimensionUtils.dp(2).toFloat(), Color.argb(0x7F, 0, 0, 0))
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val resources = getResources()
            // Horizontal padding comes from the dimension resource, with 7dp on top and none at
            // the bottom.
            setPadding(resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_text_horizontal_padding), DimensionUtils.dp(7), resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_text_horizontal_padding), 0)
        }
        addView(name)
    }

    /**
     * Hides the name when the animator starts and fades it back in after the animator ends, using
     * the animator's own duration. On cancel it makes the name fully visible at once, with no
     * fade.
     */
    override fun onPrepareAnimation(animator: Animator) {
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                name.alpha = 0f
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                name.animate()
                        .setDuration(animator.duration)
                        .alpha(1.0f)
                        .start()
            }

            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                name.alpha = 1f
            }
        })
    }

    /**
     * Placeholder mode: the height is held at imageHeight, and the shared logo is centered
     * unscaled. jumpDrawablesToCurrentState skips state-transition animations, so a reused cell
     * switches without animating.
     */
    fun resetImage() {
        image.adjustViewBounds = false
        image.minimumHeight = imageHeight
        image.scaleType = ImageView.ScaleType.CENTER
        image.setImageDrawable(logoDrawable)
        hasIssueImage = false
        jumpDrawablesToCurrentState()
    }

    /**
     * Each state change, whether pressed, selected or the custom image state, goes to the press
     * animator.
     */
    public override fun drawableStateChanged() {
        super.drawableStateChanged()
        pressAnimationHandler.animatePressState()
    }

    /**
     * extraSpace + 1 reserves the slot that mergeDrawableStates fills with the one attribute in
     * issueStateAttrs. Without it the merge would run past the array.
     */
    public override fun onCreateDrawableState(extraSpace: Int): IntArray {
        if (hasIssueImage) {
            val drawableState = super.onCreateDrawableState(extraSpace + 1)
            mergeDrawableStates(drawableState, issueStateAttrs)
            return drawableState
        } else {
            return super.onCreateDrawableState(extraSpace)
        }
    }

    /**
     * Real-image mode: adjustViewBounds with no minimum height lets the bitmap's aspect ratio set
     * the height, capped by the maxHeight given in init. The custom state switches on, and
     * drawables jump to it without animating.
     */
    fun setBitmap(bitmap: Bitmap) {
        image.adjustViewBounds = true
        image.minimumHeight = 0
        image.scaleType = ImageView.ScaleType.MATRIX
        image.setImageBitmap(bitmap)
        hasIssueImage = true
        jumpDrawablesToCurrentState()
    }

    fun setLTRLayoutDirection(view: View) {
        ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_LTR)
    }

    /**
     * Sets the label text; the image-related state is not touched.
     */
    fun setName(name: CharSequence) {
        this.name.text = name
    }

    override fun setSelected(selected: Boolean) {
        // Without a parent the state change is not propagated, so pick the subscribe icon frame directly
        if (parent == null) {
            (subscribeButton.drawable as? AnimatedStateListDrawable)?.selectDrawable(if (selected) 0 else 1)
        }
        // The view's own selected state is still updated. When a parent exists, it reaches the
        // subscribe button through the duplicated state.
        super.setSelected(selected)
    }

    companion object {

        /**
         * A single drawable instance shared by every cell, drawn at alpha 128 out of 255 and 64dp
         * wide, so changing it changes all placeholders.
         */
        @JvmStatic
        val logoDrawable: WatermarkDrawable = WatermarkDrawable().also {
            it.alpha = 128
            it.width = DimensionUtils.dp(64)
        }
    }
}
