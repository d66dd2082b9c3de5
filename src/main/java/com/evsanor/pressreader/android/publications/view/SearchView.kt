/*
 * Builds a themed search bar from an EditText, a magnifier or back icon, a clear button and a
 * progress indicator. The two-argument constructor reads style attributes into background and
 * colour fields, inflates the layout, applies those values and attaches listener objects that each
 * receive this view. The companion's refreshState then picks the background and the icon from
 * focus, text and the two back-icon flags. Showing and hiding the keyboard partly goes through a
 * Handler post, so that step runs after messages already queued on the view's thread.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import app.analytics.DimensionUtils
import androidx.core.content.ContextCompat
import app.details.SearchClearClickListener
import app.details.SearchEditorActionListener
import app.details.SearchEnterKeyListener
import app.details.SearchFocusChangeListener
import app.details.SearchHideClickListener
import app.details.SearchTextWatcher
import app.theme.ThemeAttrs
import com.evsanor.lnc.android.R

class SearchView : RelativeLayout {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * Index numbers passed to hasValue, getDrawable and getColor are positions in
     * ThemeAttrs.emptyStyleAttrs. The backgrounds, colours and lateinit views are assigned only in
     * this constructor, so a view built with the three-argument constructor alone leaves them
     * unset.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        context.theme.obtainStyledAttributes(attrs, ThemeAttrs.emptyStyleAttrs, 0, 0).apply {
            try {
                // Index 5 seeds both backgrounds and falls back to search_white_bg. Indexes 4 and
                // 3 below can then override the unfocused and focused background separately.
                val background = (if (hasValue(5)) getDrawable(5) else null)
                    ?: this@SearchView.resources.getDrawable(R.drawable.search_white_bg)
                focusedBackground = background
                unfocusedBackground = background

                // Without index 16, the text colour depends on the device: black on tablets and
                // white otherwise.
                textColor = if (hasValue(16)) {
                    getColor(16, 0)
                } else {
                    if (DimensionUtils.isTablet()) Color.BLACK else Color.WHITE
                }

                if (hasValue(4)) {
                    unfocusedBackground = getDrawable(4)
                }

                if (hasValue(3)) {
                    focusedBackground = getDrawable(3)
                }

                if (hasValue(6)) {
                    val crossBackground = getDrawable(6)
                }

                hintColor =
                    getColor(11, this@SearchView.resources.getColor(R.color.search_hint_color))

                getColor(10, this@SearchView.resources.getColor(R.color.search_hint_color_focused))

                // Index 12 sets the tint for the back arrow and magnifier. Otherwise the colour
                // comes from local_store_search_back_icon_color.
                backIconColor = if (hasValue(12)) {
                    getColor(12, 0)
                } else {
                    ContextCompat.getColor(context, R.color.local_store_search_back_icon_color)
                }

                // Index 7 sets the background of this container, not of the EditText.
                if (hasValue(7)) {
                    setBackgroundDrawable(getDrawable(7))
                }
            } finally {
                // Recycling in finally returns the TypedArray even when a read throws.
                recycle()
            }
        }

        LayoutInflater.from(this.context).inflate(R.layout.publication_search_view, this)
        searchEditText = findViewById(R.id.search_view)
        searchClose = findViewById(R.id.searchClose)
        searchMagIcon = findViewById(R.id.search_mag_icon)
        progressIndicator = findViewById(R.id.loading_indicator)

        // The field starts with the unfocused background; refreshState swaps it once focus or text
        // appears.
        searchEditText.setBackgroundDrawable(unfocusedBackground)
        searchMagIcon.setColorFilter(backIconColor, PorterDuff.Mode.SRC_ATOP)
        // The clear button is tinted only when this resource flag is true, so otherwise it keeps
        // its drawable's own colours.
        if (resources.getBoolean(R.bool.publications_search_tint_close_button)) {
            searchClose.setColorFilter(backIconColor, PorterDuff.Mode.SRC_ATOP)
        }
        searchEditText.setTextColor(textColor)
        searchEditText.setHintTextColor(hintColor)
        // The hint gets "..." appended here; setHint replaces it with a plain string resource.
        searchEditText.hint = this.context.getString(R.string.search_local_store) + "..."

        // setMagIconClickListener and setCloseClickListener later replace these two click
        // listeners.
        searchMagIcon.setOnClickListener(SearchHideClickListener(this))
        searchEditText.onFocusChangeListener = SearchFocusChangeListener(this)
        searchClose.setOnClickListener(SearchClearClickListener(this))
        searchEditText.addTextChangedListener(SearchTextWatcher(this))
        searchEditText.setOnEditorActionListener(SearchEditorActionListener(this))
        searchEditText.setOnKeyListener(SearchEnterKeyListener(this))
    }

    interface SearchListener {
        fun onSearch(query: String)
        fun onBack()
        fun onClose()
    }

    /**
     * Focus is cleared before the keyboard is hidden; passing false only clears focus.
     */
    fun hideKeyboardAndClearFocus(withKeyboard: Boolean = true) {
        searchEditText.clearFocus()
        if (withKeyboard) {
            hideKeyboard()
            // hide once more after the queued messages have run
            handler.post { hideKeyboard() }
        }
    }

    fun hideKeyboardIfFocused() {
        if (searchEditText.hasFocus()) {
            hideKeyboardAndClearFocus(true)
        }
    }

    fun hideKeyboard(): Unit {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    fun setMagIconClickListener(action: () -> Unit) {
        searchMagIcon.setOnClickListener(MagIconClickInvoker(action))
    }

    /**
     * This replaces the SearchClearClickListener set in the constructor. The order is: hide the
     * keyboard, empty the text (which also reaches the attached SearchTextWatcher), then run the
     * action.
     */
    fun setCloseClickListener(action: () -> Unit) {
        searchClose.setOnClickListener {
            hideKeyboardAndClearFocus()
            searchEditText.setText("")
            action.invoke()
        }
    }

    /**
     * The keyboard request is posted so it runs after the focus request and any messages already
     * queued.
     */
    fun requestFocusAndShowKeyboard() {
        searchEditText.requestFocus()
        handler.post {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(searchEditText, 0)
        }
    }

    fun setHint(hint: Int) {
        searchEditText.setHint(hint)
    }

    /**
     * The clear button shows only when not loading and the field has text. For example, not
     * loading with "abc" makes it visible, and loading with "abc" hides it.
     */
    fun setInProgress(isInProgress: Boolean) {
        progressIndicator.visibility = if (isInProgress) View.VISIBLE else View.GONE
        searchClose.visibility = if (isInProgress || searchEditText.text.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setText(text: String?) {
        searchEditText.setText(text)
    }

    companion object {
        /** Java's default-argument form of hideKeyboardAndClearFocus: bit 1 of mask set = withKeyboard takes its default (true). */
        @JvmStatic
        fun hideSearch(view: SearchView, withKeyboard: Boolean, mask: Int) =
            view.hideKeyboardAndClearFocus(if (mask and 1 != 0) true else withKeyboard)

        /**
         * "focusChanged" is true when the field has focus or holds at least one character, with
         * null text counting as zero. An unfocused field holding "a" still gets the focused
         * background and, with showBackIcon true, the back arrow tinted with backIconColor.
         * forceShowBackIcon shows the arrow whatever the focus or text.
         */
        @JvmStatic
        fun refreshState(view: SearchView) {
            val focusChanged = view.searchEditText.hasFocus() || view.searchEditText.text?.length ?: 0 > 0
            view.searchEditText.setBackgroundDrawable(if (focusChanged) view.focusedBackground else view.unfocusedBackground)
            if (view.forceShowBackIcon || (focusChanged && view.showBackIcon)) {
                view.searchMagIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
                view.searchMagIcon.setColorFilter(view.backIconColor, PorterDuff.Mode.SRC_ATOP)
            } else {
                view.searchMagIcon.setImageResource(R.drawable.ic_search)
                view.searchMagIcon.setColorFilter(view.hintColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * These values are filled by the two-argument constructor's style reading and are reused by
     * refreshState on every refresh.
     */
    private var focusedBackground: Drawable? = null
    private var unfocusedBackground: Drawable? = null
    private var textColor = 0
    private var hintColor = 0
    private var backIconColor = 0

    lateinit var searchEditText: EditText
    lateinit var searchClose: ImageView
    lateinit var searchMagIcon: ImageView
    lateinit var progressIndicator: View
    var listener: SearchListener? = null
    var showBackIcon = true // show back icon instead of search
    /**
     * When true, refreshState shows the back arrow even if showBackIcon is false and the field is
     * empty and unfocused.
     */
    var forceShowBackIcon = false
    private val handler = Handler()
}
