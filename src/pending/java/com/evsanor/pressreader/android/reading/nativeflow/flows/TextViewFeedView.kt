/*
 * Shows one issue as a scrolling text feed. A bottom toolbar holds table-of-contents, favorite,
 * listen, font and page-preview controls, and an animated thumbnail follows the page of the first
 * visible row. Scrolling, table-of-contents picks and the adapter's callback each find that row's
 * article through getArticleAt, then bind its page image through updatePagePreview. The inherited
 * adapter, recycler view and layout manager are shared by every listener set up here. The adapter
 * is assigned near the end of init, so the click and scroll listeners only read it once they fire.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView
import blocks.ArticleCardView
import blocks.CompositeArticlesBlock
import app.feed.items.TextItem
import dialogs.FontSettingsDialog
import events.EventBus
import feed.MyLibraryFeedProvider
import app.flow.FlowListener
import items.AdapterArticleItem
import items.AdapterGroupItem
import items.AdapterItem
import app.articledetails.FlowHolder
import app.collections.ArticleListAdapter
import loaders.IssueLoader
import locator.ServiceLocator
import app.article.Article
import app.article.ReaderPage
import pdf.odyssey.Odyssey
import previews.ArticlePreviewLayoutManager
import toc.IssuePopup
import app.events.ToolbarButton
import app.analytics.DimensionUtils
import java.util.Locale

/**
 * The constructor takes collaborators instead of the standard View(Context, AttributeSet)
 * signature, so this view cannot be inflated from XML and the lint warning is suppressed.
 */
@SuppressLint("ViewConstructor")
class TextViewFeedView(
    val dataProvider: MyLibraryFeedProvider,
    val smartFlowView: NativeSmartFlow,
    val listener: FlowListener,
    val pdfDocumentController: Odyssey,
    val textViewListener: TextViewListener,
    pdfViewProvider: Odyssey,
    articlePreviewLayoutManager: ArticlePreviewLayoutManager
) : FlowBlockListView(smartFlowView, SmartFlowView.SmartFlowMode.Category, listener, pdfViewProvider, articlePreviewLayoutManager) {

    /**
     * Set at the end of the preview setup, because the local val of the same name in init shadows
     * this field.
     */
    private val pagePreview: AnimatedPagePreview
    /**
     * Shows the issue date, plus the current page and page count when the issue is loaded.
     */
    private val positionTitle: TextView

    init {
        // Inflated with attachToRoot false and then added, so the findViewById calls on this view
        // below can reach its children.
        val toolbarLayout = LayoutInflater.from(context)
            .inflate(R.layout.botom_bar_tools_and_preview, this, false)
        addView(toolbarLayout)

        val imageViewMasthead: ImageView = findViewById(R.id.toolbar_spinner_masthead)
        val textViewTitle: TextView = findViewById(R.id.toolbar_spinner)
        positionTitle = findViewById(R.id.title_current_position)
        val contentHolder: View = findViewById(R.id.category_header_holder)
        val appBarLayout: CollapsingToolbarLayout =
            findViewById(R.id.article_flow_collapsing_toolbar_layout)
        val btnTOC: ImageView = findViewById(R.id.toolbar_menu_toc)

        // Before opening the popup, the selected page is synced to the nearest page header at or
        // above the first visible row. For example, with rows [Text p3, Card, Card, Text p4] and
        // first visible row 2, the first three rows are taken, the last TextItem is p3, and
        // setSelectedPage(3) is called.
        btnTOC.setOnClickListener { view ->
            val libraryItem = dataProvider.libraryItem
            val themedContext = ContextThemeWrapper(view.context, R.style.Theme_Pressreader)
            val firstVisibleItemPosition = flowLayoutManager.findFirstVisibleItemPosition()
            // findFirstVisibleItemPosition gives a negative value when nothing is laid out, so the
            // sync is skipped.
            if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < mAdapter.itemCount) {
                // page of the last page header at or above the first visible item
                mAdapter.data.asSequence().take(firstVisibleItemPosition + 1)
                    .map { it.item }
                    .lastOrNull { it is TextItem }
                    ?.let { libraryItem.setSelectedPage((it as TextItem).position) }
            }

            val issuePopup = IssuePopup(themedContext, object : IssuePopup.Listener {
                override fun showPage(page: ReaderPage) {
                    libraryItem.currentPage = page.pageIndex
                    // Gives -1 when no header row matches the chosen page; getArticleAt(-1) then
                    // returns null and the preview is left unchanged.
                    val itemPosition = mAdapter.data.indexOfFirst {
                        val item = it.item
                        item is TextItem && item.position == page.pageIndex
                    }

                    (mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        itemPosition,
                        0
                    )
                    // The matched row is a TextItem header, so getArticleAt moves on to the next
                    // row, and dragDir 0 binds that article's page in the shown state.
                    getArticleAt(itemPosition)?.let {
                        updatePagePreview(0, it)
                    }
                }
            })
            // On tablets the dropdown gets its own animation style.
            if (DimensionUtils.isTablet()) {
                issuePopup.animationStyle = R.style.DropdownPopupAnimation
            }
            issuePopup.showAsDropDown(view)
            issuePopup.loadIssue(IssueLoader(libraryItem))
        }

        val btnFavorite: ImageView =
            toolbarLayout.findViewById(R.id.tools_favorite)
        // Captured by the click listener. If the catalog lookup gives null here, it is retried on
        // each click until it finds an item, and that item is then kept.
        var newspaper = getNewspaper()
        btnFavorite.setImageResource(if (newspaper?.favorite == true) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty_white)
        btnFavorite.setOnClickListener {
            if (newspaper == null) {
                newspaper = getNewspaper()
            }
            // Flips the flag on the catalog item, swaps the icon to match, and publishes a
            // Favorites toolbar event. Nothing happens if the lookup still gives null.
            newspaper?.let {
                it.favorite = !it.favorite

                if (it.favorite) {
                    btnFavorite.setImageResource(R.drawable.ic_favorite_white)
                } else {
                    btnFavorite.setImageResource(R.drawable.ic_favorite_empty_white)
                }

                EventBus.instance.events.publish(ToolbarButton(ToolbarButton.ToolbarAction.Favorites))
            }
        }

        val btnListen: View = toolbarLayout.findViewById(R.id.tools_listen)
        btnListen.setOnClickListener {
            startListening()
        }

        val pagePreview: AnimatedPagePreview = toolbarLayout.findViewById(R.id.page_preview)
        pagePreview.setPdfDocumentController(pdfDocumentController)
        // Hides the flow for the first visible row's article and removes the flow's last child.
        // The cast requires textViewListener to be a FlowHolder, or the click throws.
        pagePreview.setOnClickListener {
            val p = mRecyclerView.layoutManager as LinearLayoutManager
            val pos = p.findFirstVisibleItemPosition()

            getArticleAt(pos)?.let {
                (textViewListener as FlowHolder).flow.apply {
                    hideFlow(it, false, false)
                    removeView(NativeSmartFlow.lastChildOf(this))
                }
            }
        }

        this.pagePreview = pagePreview

        initToolbar()

        mSearchView.visibility = View.GONE
        contentHolder.visibility = View.VISIBLE
        btnTOC.visibility = View.VISIBLE
        mMenuNav.visibility = View.GONE
        btnListen.visibility = if (isListenEnabled()) View.VISIBLE else View.GONE
        // The button shows only when favorites are enabled.
        btnFavorite.visibility =
            if (ServiceLocator.getInstance().let { it.appConfiguration.catalog.favoritesEnabled }) View.VISIBLE else View.GONE

        findViewById<View>(R.id.toolbar_extender).visibility = View.GONE

        // When the library item's file exists it is decoded as the masthead image. Otherwise the
        // issue title is shown as text.
        if (dataProvider.issueLayout.myLibraryItem.file.exists()) {
            imageViewMasthead.setImageBitmap(
                BitmapFactory.decodeFile(
                    dataProvider.issueLayout.myLibraryItem.file.absolutePath
                )
            )
            imageViewMasthead.visibility = View.VISIBLE
            textViewTitle.visibility = View.GONE
        } else {
            imageViewMasthead.visibility = View.GONE
            textViewTitle.text = dataProvider.issueLayout.myLibraryItem.title
            textViewTitle.visibility = View.VISIBLE
        }

        val curIssueDate =
            dataProvider.libraryItem.formatDate(resources.getString(R.string.date_format_1), Locale.getDefault())
        dataProvider.libraryItem.issue?.run {
            // currentPage is 1-based here, so page 1 reads pages[0]. The title_page format
            // receives that page's pageIndex and the page count.
            val curPage = (pages[dataProvider.libraryItem.currentPage - 1] as ReaderPage)
            val pageNumber: String =
                context.getString(R.string.title_page)
            val textVal = String.format(
                "%s \u00b7 %s",
                curIssueDate,
                String.format(
                    pageNumber,
                    curPage.pageIndex,
                    dataProvider.libraryItem.getPageCount()
                )
            )
            positionTitle.text = textVal
        } ?: let {
            positionTitle.text = curIssueDate
        }
        positionTitle.visibility = View.VISIBLE


        val settingsButton = toolbarLayout.findViewById<View>(R.id.tools_font)

        settingsButton.setOnClickListener {
            FontSettingsDialog(context).show()
        }

        appBarLayout.contentScrim = null
        appBarLayout.statusBarScrim = null

        // The trailing lambda is handed to the adapter. When it runs, it toggles the empty-state
        // text and jumps the list and preview to the library item's current page.
        mAdapter =
            ArticleListAdapter(
                dataProvider,
                sectionProvider,
                imageLoader,
                gestureListener,
                eventSource,
                true,
                {
                    // If the adapter has zero rows, the loop never runs and this stays true, so
                    // the empty text shows and the list is hidden.
                    var allPlaceholders = true

                    // only view types 12 and 6 count as placeholders
                    for (i in 0 until (mAdapter.itemCount)) {
                        val t = mAdapter.getItemViewType(i)
                        if (!(t == 12 || t == 6)) {
                            allPlaceholders = false
                            break
                        }
                    }

                    findViewById<TextView>(R.id.empty_data_placeholder).apply {
                        setText(R.string.newsfeed_recommended_card_halfempty)
                        visibility = if (allPlaceholders) View.VISIBLE else View.GONE
                    }
                    mRecyclerView.visibility = if (allPlaceholders) View.GONE else View.VISIBLE

                    // update page preview
                    (dataProvider.loadedArticles).firstOrNull { article ->
                        article.page.pageIndex == dataProvider.libraryItem.currentPage
                    }?.let { article ->
                        (mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            mAdapter.findPosition(article),
                            0
                        )
                        updatePagePreview(0, article)
                    }
                }
            )

        mRecyclerView.adapter = mAdapter
        // Acts only on scroll-state changes, not on every scroll step. lastPosition starts at 0
        // and is updated only when the new first row resolves to an article.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastPosition = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val p = (this@TextViewFeedView.mRecyclerView.layoutManager as LinearLayoutManager)
                val pos = p.findFirstVisibleItemPosition()

                getArticleAt(pos)?.let {
                    val lp = lastPosition
                    // Returns from onScrollStateChanged when the first visible row has not
                    // changed, so the preview is not rebound.
                    if(lp == pos) return
                    // dragDir is the change in first visible row. For example, going from row 2 to
                    // row 5 gives 3, which binds with hide true.
                    updatePagePreview(pos - lp, it)
                    lastPosition = pos
                }
            }
        })

        // Keeps the left, top and right padding and replaces only the bottom padding with the
        // dimension resource.
        mRecyclerView.setPadding(
            mRecyclerView.paddingLeft,
            mRecyclerView.paddingTop,
            mRecyclerView.paddingRight,
            context.resources.getDimensionPixelOffset(R.dimen.text_view_feed_padding_bottom)
        )
    }

    /**
     * Looks up the catalog entry by the library item's cid and may return null.
     */
    private fun getNewspaper(): CatalogItem? {
        val serviceLocator = ServiceLocator.getInstance()
        return serviceLocator.catalogManager.findCatalogItem(dataProvider.issueLayout.myLibraryItem.cid)
    }

    /**
     * Maps dragDir to two flags. A positive value gives hide true and last argument true, zero
     * gives both false, and a negative value gives hide false and last argument true. Nothing is
     * bound when the article has no issue.
     */
    fun updatePagePreview(dragDir: Int, article: Article) {
        article.issue?.let {
            val hide = dragDir > 0
            val show = dragDir == 0
            pagePreview.bindArticle(
                article,
                it.getPageUrl(
                    ServiceLocator.getInstance().serviceManager.findServiceByKeyOrDefault(article.issue?.libraryItem?.serviceName),
                    article.page.pageIndex
                ),
                hide,
                !show
            )
        }
    }

    /**
     * Returns null for an index outside the adapter data. A TextItem header resolves to the next
     * row, so runs of headers chain forward, and a header in the last row gives null. A group
     * resolves to its block's first article. The two specific item types are checked before the
     * general AdapterItem branch.
     */
    fun getArticleAt(index: Int): Article? {
        if (mAdapter.data.size > index && index >= 0) {
            val item = mAdapter.data[index]
            when (item) {
                is AdapterArticleItem -> return (item.item as ArticleCardView).article
                is AdapterGroupItem -> return (item.item as CompositeArticlesBlock).articles.first().article
                is AdapterItem -> {
                    return when (item.item) {
                        is TextItem -> getArticleAt(index + 1)
                        is ArticleCardView -> (item.item as ArticleCardView).article
                        else -> null
                    }
                }

            }

        }
        return null
    }

    /**
     * Supplies the toolbar layout resource for this view.
     */
    override fun getToolbarViewId(): Int {
        return R.layout.text_view_feed_toolbar
    }

    /**
     * Declares no members, yet the preview click casts the instance passed in to FlowHolder.
     */
    interface TextViewListener
}
