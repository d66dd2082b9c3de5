/*
 * Lays out an article card with an image beside a headline and preview text, where the headline
 * and the description share a budget of four lines. bindImpl works out the width left for text
 * from the item's pageOffset and measures the headline off-screen with a StaticLayout at that
 * width to split the four lines. It then styles the description and attaches a
 * PreviewLayoutChangeListener, which redoes the split and sizes the image after each layout.
 * textWidth and fixedWidth are the state that listener reads, so textWidth is set before anything
 * is laid out.
 */
package app.article3

import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.article.Article2
import app.article3.ArticleCardViewHolder.LayoutState
import app.articledetails.LibraryUtils
import app.di.AppComponent2
import app.feed.items.ArticleItem
import app.flow.FlowListener
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode
import androidx.core.content.res.ResourcesCompat
import app.preview.ArticlePreviewLayoutManager
import app.service.MutableRef
import app.odyssey.Odyssey
import kotlin.math.max
import kotlin.math.min

internal class ImagePreviewViewHolder private constructor(view: View) : ArticleCardViewHolder(view) {
    /** The form Java callers use (that of Kotlin's accessor of the private constructor). */
    constructor(view: View, @Suppress("UNUSED_PARAMETER") marker: Any?) : this(view)


    /** The card's image and preview text under the names RefreshRunnable reads. */
    @JvmField val imageView: android.widget.ImageView? = image
    @JvmField val captionView: android.widget.TextView? = description
    /**
     * Holds the PreviewLayoutChangeListener created by the latest bind; each bind builds a new one
     * and adds it to the description view.
     */
    var layoutListener: View.OnLayoutChangeListener? = null
    /**
     * Pixel width available to headline and description beside the image; it is clamped so it is
     * never negative, and the layout listener measures with it.
     */
    var textWidth: Int = 0

    /**
     * A constant true, so PreviewLayoutChangeListener always recomputes the image height.
     */
    val fixedWidth: Boolean = true

    /**
     * Returns the image's existing params, so the width and article arguments have no effect on
     * the image size here.
     */
    override fun computeImageLayoutParams(width: Int, article: Article2?): ViewGroup.LayoutParams {
        return image!!.layoutParams
    }

    override fun applyTextSizes() {
        super.applyTextSizes()

        title?.apply {
            // The size in sp is whatever LibraryUtils.getIssueCount returns for these arguments;
            // the title is then made bold.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, LibraryUtils.getIssueCount("ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 18).toFloat())
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    override fun bindImpl(
        @Suppress("LocalVariableName") model: ArticleItem,
        listener: FlowListener?,
        odyssey: Odyssey?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager?,
        mode: SmartFlowMode?
    ) {

        image?.run {
            val layoutParams = (parent as ViewGroup).layoutParams as ViewGroup.MarginLayoutParams
            val imageLayoutParams = image!!.layoutParams as ViewGroup.MarginLayoutParams

            // Example: pageOffset 1080, image width 300, parent left margin 16 and a feed margin
            // of 24 give 1080 - 300 - 16 - 48 = 716 px for text.
            this@ImagePreviewViewHolder.textWidth = model.pageOffset - imageLayoutParams.width - layoutParams.leftMargin - (2 * itemView.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin))
            if (this@ImagePreviewViewHolder.textWidth < 0) {
                this@ImagePreviewViewHolder.textWidth = 0
            }
        }

        // textWidth is already set when the shared card binding runs, so the measurements below
        // and in the listener use this bind's width.
        super.bindImpl(model, listener, odyssey, articlePreviewLayoutManager, mode)

        image!!.layoutParams.height

        @Suppress("LocalVariableName")
        val article = model.article

        // Measures the headline off-screen with the title's paint at textWidth, using a line
        // spacing multiplier of 1, 1 px of added spacing and font padding included.
        val staticLayout = StaticLayout(
            article.headline?.text ?: "",
            title!!.paint,
            textWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            1f,
            true
        )
        // With 6 measured lines the title gets 4 and the description 0; with 2 lines each gets 2.
        val min = min(4, staticLayout.lineCount)
        title!!.maxLines = min

        description?.run {
            maxLines = max(0, 4 - staticLayout.lineCount)
            visibility = View.VISIBLE
            setTextSize(TypedValue.COMPLEX_UNIT_SP, LibraryUtils.getIssueCount("ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 16).toFloat())

            // Merriweather is applied unless the build config disables custom fonts; the 1.3
            // multiplier widens the line spacing.
            if (!AppComponent2.getInstance().getConfig().appBuild.customFontDisabled) typeface = ResourcesCompat.getFont(context, R.font.merriweather)
            setLineSpacing(0.0f, 1.3f)

            setDescriptionText(this, article)
            // A fresh empty LayoutState for each bind makes the listener's first callback differ
            // from it and run in full.
            @Suppress("LocalVariableName")
            val layoutState = MutableRef<LayoutState>()
            layoutState.value = LayoutState()
            layoutListener = PreviewLayoutChangeListener(this@ImagePreviewViewHolder, layoutState, model)

            addOnLayoutChangeListener(layoutListener)

            addOnAttachStateChangeListener(ImagePreviewAttachListener(this@ImagePreviewViewHolder))
        }
    }

    override fun showSimilarLabel(): Boolean = false

    override fun showPublicationInfo(): Boolean = false

    override fun showActions(): Boolean = false
}
