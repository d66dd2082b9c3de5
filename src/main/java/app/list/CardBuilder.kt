package app.list

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

/**
 * Builds a card in code: a vertical LinearLayout (`layout`) to which images, titles, texts, switches
 * and buttons are added top to bottom, each with its own margins. A text is a string resource id
 * or the text itself. A viewId other than 0 is set on the added view so the caller can find it
 * later. Centred content (the default) suits the full-screen cards (onboarding, free trial,
 * consent); feed cards align their rows themselves.
 */
class CardBuilder @JvmOverloads constructor(
    @JvmField val context: Context,
    paddingHorizontal: Int = 0,
    paddingVertical: Int = 0,
    centerContent: Boolean = true
) {
    /**
     * The default-argument call form Java code makes (`new CardBuilder(ctx, h, v, center, mask)`): a bit of
     * mask set means that argument takes its default; only centerContent's default (true) differs from the
     * placeholder passed for it.
     */
    constructor(context: Context, paddingHorizontal: Int, paddingVertical: Int, centerContent: Boolean, mask: Int) :
        this(context, paddingHorizontal, paddingVertical, if (mask and 8 != 0) true else centerContent)

    private val defaultGravity = if (centerContent) Gravity.CENTER_HORIZONTAL else Gravity.START

    @JvmField
    val layout: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = defaultGravity
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
    }

    fun addImage(drawable: Int, marginBottom: Int = 0, marginTop: Int = 0, width: Int = 0, height: Int = 0): ImageView {
        val image = ImageView(context)
        image.setImageResource(drawable)
        image.adjustViewBounds = true
        add(image, marginBottom, marginTop, width, height, 0)
        return image
    }

    fun addTitle(
        text: Any,
        marginBottom: Int = 0,
        marginTop: Int = 0,
        textSize: Float = 0f,
        typeface: Typeface? = null,
        textColor: Int = 0,
        gravity: Int = 0,
        paddingLeft: Int = 0,
        paddingRight: Int = 0,
        viewId: Int = 0
    ): TextView {
        val title = TextView(context)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        title.setTypeface(typeface ?: Typeface.DEFAULT_BOLD)
        styleText(title, text, textColor, gravity, paddingLeft, paddingRight, 0, textSize)
        add(title, marginBottom, marginTop, 0, 0, viewId)
        return title
    }

    fun addText(
        text: Any,
        marginBottom: Int = 0,
        marginTop: Int = 0,
        textColor: Int = 0,
        gravity: Int = 0,
        paddingLeft: Int = 0,
        paddingRight: Int = 0,
        maxWidth: Int = 0,
        paddingTop: Int = 0,
        paddingBottom: Int = 0,
        textSize: Float = 0f,
        viewId: Int = 0
    ): TextView {
        val view = TextView(context)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        view.setPadding(0, paddingTop, 0, paddingBottom)
        styleText(view, text, textColor, gravity, paddingLeft, paddingRight, maxWidth, textSize)
        add(view, marginBottom, marginTop, 0, 0, viewId)
        return view
    }

    /** A secondary text under a title: the text row in a smaller size. */
    fun addDescription(
        text: Any,
        marginBottom: Int = 0,
        marginTop: Int = 0,
        textColor: Int = 0,
        gravity: Int = 0,
        paddingLeft: Int = 0,
        paddingRight: Int = 0,
        maxWidth: Int = 0,
        paddingTop: Int = 0,
        paddingBottom: Int = 0,
        textSize: Float = 0f,
        viewId: Int = 0
    ): TextView {
        val view = addText(text, marginBottom, marginTop, textColor, gravity, paddingLeft, paddingRight, maxWidth,
            paddingTop, paddingBottom, textSize, viewId)
        if (textSize == 0f) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        return view
    }

    /** A caption: the description row (same look). */
    fun addCaption(
        text: Any,
        marginBottom: Int = 0,
        marginTop: Int = 0,
        textColor: Int = 0,
        gravity: Int = 0,
        paddingLeft: Int = 0,
        paddingRight: Int = 0,
        maxWidth: Int = 0,
        paddingTop: Int = 0,
        paddingBottom: Int = 0,
        textSize: Float = 0f,
        viewId: Int = 0
    ): TextView = addDescription(text, marginBottom, marginTop, textColor, gravity, paddingLeft, paddingRight, maxWidth,
        paddingTop, paddingBottom, textSize, viewId)

    /** A switch with its title, and the description under it. */
    fun addSwitch(
        title: String,
        description: String?,
        marginBottom: Int = 0,
        marginTop: Int = 0,
        listener: CompoundButton.OnCheckedChangeListener? = null,
        width: Int = 0,
        height: Int = 0,
        viewId: Int = 0
    ): Switch {
        val switch = Switch(context)
        switch.text = title
        switch.setOnCheckedChangeListener(listener)
        add(switch, 0, marginTop, width, height, viewId)
        if (!description.isNullOrEmpty()) {
            val text = TextView(context)
            text.text = description
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            add(text, marginBottom, 0, width, 0, 0)
        } else {
            (switch.layoutParams as LinearLayout.LayoutParams).bottomMargin = marginBottom
        }
        return switch
    }

    fun addButton(
        text: Any,
        marginBottom: Int = 0,
        marginTop: Int = 0,
        listener: View.OnClickListener? = null,
        width: Int = 0,
        height: Int = 0,
        viewId: Int = 0
    ): Button {
        val button = Button(context)
        setText(button, text)
        button.setOnClickListener(listener)
        add(button, marginBottom, marginTop, width, height, viewId)
        return button
    }

    /** A button of lesser weight (borderless) under the main one. */
    fun addSecondaryButton(
        text: Any,
        marginBottom: Int = 0,
        marginTop: Int = 0,
        listener: View.OnClickListener? = null,
        width: Int = 0,
        height: Int = 0,
        viewId: Int = 0
    ): Button {
        val button = addButton(text, marginBottom, marginTop, listener, width, height, viewId)
        button.background = null
        return button
    }

    private fun styleText(view: TextView, text: Any, textColor: Int, gravity: Int, paddingLeft: Int, paddingRight: Int,
                          maxWidth: Int, textSize: Float) {
        setText(view, text)
        if (textColor != 0) {
            view.setTextColor(textColor)
        }
        view.gravity = if (gravity != 0) gravity else if (defaultGravity == Gravity.CENTER_HORIZONTAL) Gravity.CENTER else Gravity.START
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, view.paddingBottom)
        if (maxWidth > 0) {
            view.maxWidth = maxWidth
        }
        if (textSize > 0f) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    private fun setText(view: TextView, text: Any) {
        if (text is Int) {
            view.setText(text)
        } else {
            view.text = text as? CharSequence ?: text.toString()
        }
    }

    /** Adds the row; 0 for a size means the default (full width, own height). */
    private fun add(view: View, marginBottom: Int, marginTop: Int, width: Int, height: Int, viewId: Int) {
        if (viewId != 0) {
            view.id = viewId
        }
        val params = LinearLayout.LayoutParams(
            if (width != 0) width else ViewGroup.LayoutParams.MATCH_PARENT,
            if (height != 0) height else ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = marginTop
        params.bottomMargin = marginBottom
        if (view is ImageView && width == 0) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        layout.addView(view, params)
    }

    companion object {
        // The default-argument call forms Java code makes (builder first, mask last). Every default of these
        // members is 0/null, the same as the placeholder passed for a defaulted argument, so mask changes nothing.

        @JvmStatic
        fun addTitle(b: CardBuilder, text: Any, marginBottom: Int, marginTop: Int, textSize: Float, typeface: Typeface?,
                     textColor: Int, gravity: Int, paddingLeft: Int, paddingRight: Int, viewId: Int, mask: Int): TextView =
            b.addTitle(text, marginBottom, marginTop, textSize, typeface, textColor, gravity, paddingLeft, paddingRight, viewId)

        @JvmStatic
        fun addText(b: CardBuilder, text: Any, marginBottom: Int, marginTop: Int, textColor: Int, gravity: Int, paddingLeft: Int,
                    paddingRight: Int, maxWidth: Int, paddingTop: Int, paddingBottom: Int, textSize: Float, viewId: Int, mask: Int): TextView =
            b.addText(text, marginBottom, marginTop, textColor, gravity, paddingLeft, paddingRight, maxWidth, paddingTop, paddingBottom, textSize, viewId)

        @JvmStatic
        fun addImage(b: CardBuilder, drawable: Int, marginBottom: Int, marginTop: Int, width: Int, height: Int, mask: Int): ImageView =
            b.addImage(drawable, marginBottom, marginTop, width, height)

        @JvmStatic
        fun addButton(b: CardBuilder, text: Any, marginBottom: Int, marginTop: Int, listener: View.OnClickListener?, width: Int,
                      height: Int, viewId: Int, mask: Int): Button =
            b.addButton(text, marginBottom, marginTop, listener, width, height, viewId)
    }
}
