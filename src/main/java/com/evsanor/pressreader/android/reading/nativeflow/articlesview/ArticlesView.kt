/*
 * Shows articles as full-width pages in a horizontal RecyclerView, with next and previous toolbar
 * buttons, an animated page preview and an article tools block. showArticle builds a new
 * ArticlesAdapter, reverses the layout for right-to-left articles and attaches a PagerSnapHelper
 * plus a SwipeHelper scroll listener. When the page changes, currentArticleView is replaced and
 * showArticleAt rebinds the preview, the tools block and the navigation buttons. The builder
 * creates each article details view, starts preloading near the end of the list and adopts the
 * first bound view whose title matches the opened article. setItems does nothing until showArticle
 * has installed an ArticlesAdapter.
 */
package com.evsanor.pressreader.android.reading.nativeflow.articlesview

import app.ads.AdProvider
import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.reading.simple.ArticleLayoutBase
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode
import feed.PreloadTask
import app.di.AppComponent2 as ServiceLocator
import app.article.Article
import app.odyssey.Odyssey
import lormerex.ArticleActionClickListener
import lormerex.LormeRexViewModel
import lormerex.ArticleListObserver
import lormerex.ArticleToolsCallback
import reader.ArticleViewBuilder
import lormerex.ArticlesAdapter
import lormerex.HideAdsObserver
import lormerex.InterstitialObserver
import lormerex.ServiceObserver
import app.service.NetworkUtils
import swipe.SwipeHelper
import app.translation.Translator

/**
 * The constructor arguments are kept in the private fields below; forcePopupArticleDetailsView
 * only decides which details view class the builder creates.
 */
class ArticlesView(context: Context, lifecycleOwner: LifecycleOwner, viewModel: LormeRexViewModel, advertisementFramework: AdProvider, forcePopupArticleDetailsView: Boolean = false) : FrameLayout(context, null) {
    interface OnArticleSelectedListener {
        fun onArticleSelected(article: Article)
    }
    private val lifecycleOwner: LifecycleOwner = lifecycleOwner
    private val viewModel: LormeRexViewModel = viewModel
    private val adFramework: AdProvider = advertisementFramework
    private val forcePopupArticleDetailsView: Boolean = forcePopupArticleDetailsView
    /**
     * When true, setItems keeps only the current article and forces single mode, and the
     * page-change callback returns without tracking or rebinding.
     */
    var fullscreen = false
    var currentArticle: Article? = null
    /**
     * Set only by showArticleAt, to the adapter position it was given as the new position.
     */
    var currentArticlePosition = 0
    /**
     * Taken from the article's meta in showArticle; it reverses the layout and swaps the index
     * checks and step signs used for next and previous.
     */
    var rightToLeft = false
    /**
     * Null until a bound view matching currentArticle is adopted; the page-change callback later
     * replaces it and sets it to null if no view holder is laid out at the new index.
     */
    var currentArticleView: ArticleDetailsView? = null
        private set
    val currentView: ArticleDetailsView?
        get() = currentArticleView
    var onArticleSelectedListener: OnArticleSelectedListener? = null
    var listener: ArticleDetailsView.Listener? = null
    var pdfDocumentController: Odyssey? = null
    var newspaperMode = false
    var explicitHashtag: String? = null
    var service: Service? = null
    var postTranslation: Translator.Language? = null
    var onlineFeed = false
    var mode: SmartFlowMode = SmartFlowMode.TopNews
    /**
     * Starts true and is set true before each button scroll, so the next page change is tracked as
     * "navigate" and the flag is reset; other page changes are tracked as "swipe".
     */
    private var navigating = true
    /**
     * Kept so the previous snap helper can be detached first; attaching a second SnapHelper to a
     * RecyclerView that already has a fling listener throws IllegalStateException.
     */
    private var activeSnapHelper: SnapHelper? = null
    val topToolbar: Toolbar
    private val bottomToolbar: View
    val articleToolsBlock: ArticleToolsBlock
    val animatedPagePreview: AnimatedPagePreview
    private val articles: RecyclerView
    private val nextItem: MenuItem
    private val prevItem: MenuItem
    val builder: ArticleViewBuilder

    init {
        LayoutInflater.from(context).inflate(R.layout.articles_view, this)
        topToolbar = findViewById(R.id.toolbar)
        bottomToolbar = findViewById(R.id.bottom_toolbar)
        articleToolsBlock = findViewById(R.id.article_tools_block)
        animatedPagePreview = findViewById(R.id.page_preview)
        articles = findViewById(R.id.articles)
        // Horizontal and not reversed at first; showArticle turns reverse layout on for
        // right-to-left articles.
        articles.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        topToolbar.inflateMenu(R.menu.article_menu)
        val menu = topToolbar.menu

        val next = menu.findItem(R.id.toolbar_btn_next)
        (next.actionView as ImageView).setImageDrawable(next.icon)
        next.actionView!!.setOnClickListener {
            // In a reversed layout the next article sits at a lower adapter index, so the step is
            // -1 for right-to-left.
            navigate(::canOpenNextArticle, if (rightToLeft) -1 else 1)
        }
        nextItem = next

        val prev = menu.findItem(R.id.toolbar_btn_prev)
        (prev.actionView as ImageView).setImageDrawable(prev.icon)
        prev.actionView!!.setOnClickListener {
            navigate(::canOpenPrevArticle, if (rightToLeft) 1 else -1)
        }
        prevItem = prev

        viewModel.articles.observe(lifecycleOwner, ArticleListObserver(this))
        viewModel.service.observe(lifecycleOwner, ServiceObserver(this))
        viewModel.hideAds.observe(lifecycleOwner, HideAdsObserver(this))
        viewModel.interstitial.observe(lifecycleOwner, InterstitialObserver(this))

        builder = object : ArticleViewBuilder {
            override fun createView(): ArticleDetailsView {
                val articleView: ArticleDetailsView = if (forcePopupArticleDetailsView) {
                    ArticleDetailsView.PopupArticleDetailsView(context, null, topToolbar, bottomToolbar, this@ArticlesView.lifecycleOwner)
                } else {
                    ArticleDetailsView(context, null, topToolbar, bottomToolbar, this@ArticlesView.lifecycleOwner)
                }
                // Each view copies these field values when it is created, so later changes to the
                // fields only reach views created afterwards.
                articleView.setNewspaperMode(newspaperMode)
                articleView.setPdfController(pdfDocumentController)
                articleView.setExplicitHashtag(explicitHashtag)
                articleView.setPdfController(pdfDocumentController)
                articleView.setListener(listener)
                return articleView
            }

            override fun onViewBound(view: View, position: Int) {
                // load more items when nearing the end of the list
                val articleList = this@ArticlesView.viewModel.articleList
                // With 20 items, binding position 17, 18 or 19 posts a PreloadTask; every such
                // bind posts its own task.
                if (articleList != null && position >= articleList.provider.items.size - 3) {
                    view.post(PreloadTask(articleList, 1))
                }
                // Only the bound view of the article opened (showArticle) is adopted here; after that the page-change callback
                // sets currentArticleView. showArticleAt is posted so it runs after this bind
                // returns.
                if (currentArticleView == null && (view as ArticleDetailsView).getArticle()?.title == currentArticle?.title) {
                    postTranslation = null
                    currentArticleView = view as ArticleDetailsView
                    if (currentArticleView != null) {
                        currentArticleView?.post {
                            listener?.let {
                                showArticleAt(it, position, position, mode)
                            }
                        }
                    }
                }
            }
        }
    }

    fun hideAdvertisement() {
        // Hides the ad containers and progress indicator and makes both toolbars visible again.
        findViewById<View>(R.id.adFrameLayout).visibility = View.GONE
        findViewById<View>(R.id.adClose).visibility = View.GONE
        findViewById<View>(R.id.progress).visibility = View.GONE
        findViewById<View>(R.id.adFrame).visibility = View.GONE
        bottomToolbar.visibility = View.VISIBLE
        topToolbar.visibility = View.VISIBLE
    }

    fun applyService(service: Service?) {
        // Only the current adapter gets the service; the service field, which showArticle hands to
        // each new adapter, keeps its old value.
        setAdapterService(service)
    }

    private fun navigate(canNavigate: (Int) -> Boolean, step: Int) {
        if (currentArticle != null) {
            // The first visible item serves as the current position; the direction-aware check
            // guards the target before the smooth scroll by step.
            val position = (articles.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (canNavigate(position)) {
                navigating = true
                articles.smoothScrollToPosition(position + step)
            }
        }
    }

    private fun setAdapterService(service: Service?) {
        val adapter = articles.adapter
        if (adapter is ArticlesAdapter) {
            adapter.service = service
        }
    }

    /**
     * Checks whether there is an item before the given position.
     * @param position [Int] index of the current article view
     */
    fun hasPreviousItem(position: Int): Boolean {
        // True only for 1 through itemCount - 1; with 5 items that is 1 to 4, and with no adapter
        // or no items it is false.
        return position > 0 && position < (articles.adapter?.itemCount ?: 0)
    }

    /**
     * Checks whether there is an item after the given position.
     * @param position [Int] index of the current article view
     */
    fun hasNextItem(position: Int): Boolean {
        // True only for 0 through itemCount - 2; with 5 items that is 0 to 3, and with fewer than
        // 2 items it is false.
        return position >= 0 && position < (articles.adapter?.itemCount ?: 0) - 1
    }

    // "next" and "previous" follow the reading direction
    private fun canOpenNextArticle(position: Int): Boolean {
        // With a reversed layout, the next article in reading order is the item before this one in
        // the adapter.
        return if (rightToLeft) hasPreviousItem(position) else hasNextItem(position)
    }

    private fun canOpenPrevArticle(position: Int): Boolean {
        return if (rightToLeft) hasNextItem(position) else hasPreviousItem(position)
    }

    fun showArticle(c: Article) {
        currentArticle = c
        rightToLeft = c.meta?.isRightToLeft ?: false
        animatedPagePreview.setPdfDocumentController(pdfDocumentController)

        // select position of item in recycler
        var startPos = 0
        // startPos stays 0 when the view model list has no value, and becomes -1 when no title
        // matches.
        viewModel.articles.value?.let { list ->
            startPos = list.indexOfFirst { it.title == c.title }
        }
        // An article that is not in the list is shown alone in single mode at index 0, and
        // addedLive is set to true.
        if (startPos == -1) viewModel.addedLive.setValue(true)
        val singleMode = startPos == -1
        val startIndex = if (startPos == -1) 0 else startPos

        // A new adapter replaces the old one on each call, so earlier items and the adopted view
        // are dropped with it.
        articles.adapter = ArticlesAdapter(service = service, startArticle = c,
                singleMode = singleMode, mode = mode, builder = builder,
                postTranslation = postTranslation)
        var layoutManager = articles.layoutManager as LinearLayoutManager
        layoutManager.setReverseLayout(rightToLeft)
        // Clears the new adapter's items; in fullscreen it holds only the current article instead.
        setItems(emptyList())

        // page change handling
        val snapHelper: SnapHelper = PagerSnapHelper()
        // Detaches the previous helper so the new PagerSnapHelper can attach without throwing.
        activeSnapHelper?.attachToRecyclerView(null)
        activeSnapHelper = snapHelper
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.articles))
        val pagerSnapHelper = SwipeHelper(snapHelper, startIndex, articles.adapter) { prevIndex, currentIndex ->
            if (singleMode || fullscreen) {
                return@SwipeHelper
            }
            val prev = currentArticle
            if (prev != null) {
                if (navigating) {
                    // The reported article is the one shown before the change; an index that does
                    // not grow is reported as "right", a growing one as "left".
                    viewModel.trackNavigation("navigate", if (currentIndex <= prevIndex) "right" else "left", prev)
                    navigating = false
                } else {
                    viewModel.trackNavigation("swipe", if (currentIndex <= prevIndex) "right" else "left", prev)
                }
            }
            // The old view is told it is hidden before the view at the new index is looked up.
            currentArticleView?.visibilityTracker?.onHidden()
            currentArticleView = (articles.findViewHolderForAdapterPosition(currentIndex) as? ArticlesAdapter.ViewHolder)?.articleView
            // currentArticle still holds the article from before the change here, because
            // showArticleAt updates it later; if all fields are null, Kotlin's nullable hashCode
            // gives 0, so the id is "0".
            val articleId = currentArticle?.title ?: currentArticle?.scale ?: currentArticle?.findLead()?.text.hashCode().toString()
            val interstitialCounter = viewModel.interstitialCounter
            if (interstitialCounter.isEnabled()) {
                interstitialCounter.onArticleOpened(articleId)
                if (interstitialCounter.shouldShow()) {
                    // A value on showInterstitial is posted only when the counter is enabled and
                    // says an interstitial is due after counting this article.
                    viewModel.showInterstitial.setValue(true)
                }
            }
            listener?.let {
                // Runs with the view just looked up; if it is null, showArticleAt returns at once.
                showArticleAt(it, prevIndex, currentIndex, mode)
            }
            val selectedView = currentArticleView
            if (selectedView != null) {
                // The shown tracking and the selection listener run only when a view was found at
                // the new index.
                selectedView.visibilityTracker.onShown()

                // notify listener
                onArticleSelectedListener?.onArticleSelected(currentArticle ?: c)
            }
        }
        articles.addOnScrollListener(pagerSnapHelper)
    }

    fun setMenuItemEnabled(item: MenuItem, enabled: Boolean) {
        (item.actionView as ImageView).apply {
            isEnabled = enabled
            // 255 draws the icon fully opaque and 127 draws it at about half opacity while
            // disabled.
            imageAlpha = if (enabled) 255 else 127
        }
    }

    fun setItems(list: List<Article>) {
        // Does nothing when the adapter is not an ArticlesAdapter, as before the first
        // showArticle.
        val adapter = articles.adapter as? ArticlesAdapter
        if (adapter != null) {
            adapter.items.clear()
            val current = currentArticle
            if (fullscreen && current != null) {
                adapter.items.add(current)
                adapter.startArticle = current
            } else {
                adapter.items.addAll(list)
            }
            // Once single mode is on for an adapter, it stays on even if fullscreen is turned off
            // later.
            adapter.singleMode = adapter.singleMode || fullscreen
            adapter.notifyDataSetChanged()
        }
    }

    fun updateNavButtons(position: Int) {
        // Uses the same direction-aware checks as the button click handlers, so an enabled button
        // always matches a scroll the handler would allow.
        setMenuItemEnabled(prevItem, canOpenPrevArticle(position))
        setMenuItemEnabled(nextItem, canOpenNextArticle(position))
    }

    private fun showArticleAt(listener: ArticleDetailsView.Listener, currentPos: Int, newPos: Int, mode: SmartFlowMode) {
        // Without a current view the method returns early and leaves currentArticle, the preview
        // and the buttons unchanged.
        val articleView: ArticleLayoutBase = currentArticleView ?: return
        val a = articleView.getArticle().also { currentArticle = it }
        currentArticlePosition = newPos
        // The service is looked up from the repository by the service name of the article's issue
        // library item.
        val service = ServiceLocator.getInstance().getServiceRepository()
                .findServiceByKeyOrDefault(a?.issue?.getLibraryItem()?.getServiceName())

        animatedPagePreview.setOnClickListener(ArticleActionClickListener(this, newPos, listener, currentPos, mode))

        currentArticleView?.setupCoordinator(topToolbar)
        articleToolsBlock.bind(currentArticle, onlineFeed, service, ArticleToolsCallback(service, this, newPos, listener, currentPos, mode))

        // Going from position 3 to 4 gives 1, so back is true; a call with equal positions gives
        // 0, which marks the preview for update.
        val forward = newPos - currentPos
        if (service != null) {
            val article: Article = articleView.getArticle()
            val issue = article.issue
            // A positive Y translation means the bottom toolbar has been moved down from its
            // resting place.
            val isOnTop = bottomToolbar.translationY > 0
            if (issue != null) {
                // Offline in Profile or TopNews mode, the preview is hidden with an animation
                // instead of loading a page image.
                val isCache = !NetworkUtils.isNetworkConnected() && (mode == SmartFlowMode.Profile || mode == SmartFlowMode.TopNews)
                if (!isCache) {
                    val needResetPreview = animatedPagePreview.visibility == View.GONE || isOnTop
                    // The preview is updated without animation when the page does not change or
                    // when it must be reset because it is hidden or the toolbar is moved; showPage
                    // gets the inverse of this flag.
                    val upd = forward == 0 || needResetPreview
                    val back = forward > 0
                    val cur = currentArticle
                    // A page is shown only when the article has a page; article and cur both come
                    // from this view's getArticle.
                    if (cur != null && cur.page != null) {
                        val page = article.page
                        animatedPagePreview.showPage(article, issue.getPageUrl(service, page.pageIndex), back, !upd)
                    }
                } else {
                    animatedPagePreview.animateVisibility(View.GONE, 500, 1f, 0f)
                }
            } else {
                // Articles without an issue hide the preview; when no service is found, the
                // preview is left as it was.
                animatedPagePreview.animateVisibility(View.GONE, 500, 1f, 0f)
            }
        }
        // Runs even when the preview branch was skipped, so the buttons always reflect newPos.
        updateNavButtons(newPos)
    }


    /** The Java form without forcePopupArticleDetailsView (false: the article details view inline). */
    constructor(context: Context, lifecycleOwner: LifecycleOwner, viewModel: LormeRexViewModel, advertisementFramework: AdProvider) :
            this(context, lifecycleOwner, viewModel, advertisementFramework, false)

    /** The article list, for callers that scroll it to an article. */
    @JvmField val recyclerView: RecyclerView = articles

    /** Opens the list at the article (showArticle), in the form the article screen calls. */
    fun setArticle(article: Article) = showArticle(article)
}
