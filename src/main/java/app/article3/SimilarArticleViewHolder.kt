/*
 * Lays out a similar-article search card: a bold headline of up to five lines, with the
 * description taking the rest of the five. bindImpl runs the shared binding, sets the similar
 * label's background, then builds two layout listeners. The title listener, on each new bounds,
 * styles the description, splits the lines and attaches the description listener. The description
 * listener reapplies the split and text. Both post a SimilarArticleRefreshRunnable. The title
 * listener is attached last, so the title's first layout starts the chain.
 */
package app.article3

import android.graphics.Typeface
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

internal class SimilarArticleViewHolder private constructor(view: View) : ArticleCardViewHolder(view) {
    /** The form Java callers use (that of Kotlin's accessor of the private constructor). */
    constructor(view: View, @Suppress("UNUSED_PARAMETER") marker: Any?) : this(view)

    /**
     * Latest listeners from bindImpl; pagesLayoutListener keeps its previous value when the card
     * has no description view.
     */
    var titleLayoutListener: View.OnLayoutChangeListener? = null
    var pagesLayoutListener: View.OnLayoutChangeListener? = null

    /**
     * Returns the image's existing params; width and article are not used.
     */
    override fun computeImageLayoutParams(width: Int, article: Article2?): ViewGroup.LayoutParams {
        return image!!.layoutParams
    }

    override fun applyTextSizes() {
        super.applyTextSizes()

        title?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, LibraryUtils.getIssueCount("ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 18).toFloat())
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    override fun bindImpl(
        @Suppress("LocalVariableName") model: ArticleItem,
        listener: FlowListener?,
        odyssey: Odyssey,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager?,
        mode: SmartFlowMode?
    ) {
        super.bindImpl(model, listener, odyssey, articlePreviewLayoutManager, mode)
        statusSimilar?.background =
            itemView.resources.getDrawable(R.drawable.search_results_article_similar_background, null)
        @Suppress("LocalVariableName")
        val titleLayoutState = MutableRef<LayoutState>()
        // Starts empty so the title listener's first callback always runs.
        titleLayoutState.value = LayoutState()

        titleLayoutListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                @Suppress("LocalVariableName") view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                @Suppress("LocalVariableName")
                val newLayoutState = LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)

                // Identical bounds return early; otherwise the maxLines and text changes below
                // would keep triggering layouts.
                if (newLayoutState == titleLayoutState.value) return

                titleLayoutState.value = newLayoutState

                if (description != null) {
                    // Example: a 2-line title leaves 3 description lines; 5 or more leave 0.
                    description!!.maxLines = max(0, 5 - title!!.lineCount)
                    description!!.visibility = View.VISIBLE

                    description?.run {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, LibraryUtils.getIssueCount("ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings", 16).toFloat())
                        if (!AppComponent2.getInstance().getConfig().appBuild.customFontDisabled) typeface = ResourcesCompat.getFont(context, R.font.merriweather)
                        setLineSpacing(0.0f, 1.3f)
                    }
                    setDescriptionText(description!!, model.article)

                    // pagesLayoutListener is read when this callback runs, by which time it has
                    // been assigned below, so the description only starts reacting after the
                    // title's first layout.
                    description!!.addOnLayoutChangeListener(pagesLayoutListener)
                }

                // Caps the title at its own line count, never above five.
                title!!.maxLines = min(5, title!!.lineCount)
                title!!.postDelayed(SimilarArticleRefreshRunnable(this@SimilarArticleViewHolder), 1)
            }
        }

        // The description listener and its state exist only when the card has a description view.
        if (description != null) {
            @Suppress("LocalVariableName")
            val descriptionLayoutState = MutableRef<LayoutState>()
            descriptionLayoutState.value = LayoutState()

            pagesLayoutListener = object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    @Suppress("LocalVariableName") view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    @Suppress("LocalVariableName")
                    val newLayoutState = LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)

                    if (newLayoutState == descriptionLayoutState.value) return

                    descriptionLayoutState.value = newLayoutState

                    // Same five-line split as the title listener, using the title's current line
                    // count.
                    description!!.maxLines = max(0, 5 - title!!.lineCount)
                    setDescriptionText(description!!, model.article)

                    title!!.postDelayed(SimilarArticleRefreshRunnable(this@SimilarArticleViewHolder), 1)
                }
            }
        }

        title!!.addOnAttachStateChangeListener(SimilarArticleAttachListener(this))

        title?.run {
            addOnLayoutChangeListener(titleLayoutListener)
            // maxLines is set to 5 in the same step that attaches the listener, so the first title
            // layout is capped at five lines.
            maxLines = 5
        }
    }

    /**
     * Unlike the image preview card, this card shows the similar label.
     */
    override fun showSimilarLabel(): Boolean = true

    override fun showPublicationInfo(): Boolean = false

    override fun showActions(): Boolean = false
}
