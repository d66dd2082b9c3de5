package app.collections;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.article.Article;
import app.article3.BlockViewHolderFactory;
import app.article3.ParallaxViewHolder;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import feed.FeedProvider;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.schedulers.Schedulers;
import items.AdapterItem;

/**
 * The list of a feed: pages of the FeedProvider become rows (AdapterItem: item + column span), shown by
 * the holders of the block factory. The next page is asked for when one of the last rows binds; while a
 * page loads, the loading item (if any) is the last row. onLoaded runs after every page.
 */
public class ArticleListAdapter extends RecyclerView.Adapter<ParallaxViewHolder<?>> {

    /** Rows from the last this many positions ask for the next page when bound. */
    private static final int PRELOAD_DISTANCE = 3;

    public final FeedProvider provider;
    /** Makes the row holders; a subclass may put its own factory in before the first rows are shown. */
    public BlockViewHolderFactory viewHolderFactory;
    public final FlowListener listener;
    public final Odyssey odyssey;
    public ArticlePreviewLayoutManager previewLayoutManager;
    public final SmartFlowView.SmartFlowMode mode;
    /** A permanent list (the home feed) keeps its rows when the feed is refreshed until the new page arrives. */
    public final boolean isPermanent;
    public final Runnable onLoaded;
    public final FeedItem loadingItem;
    public final List<AdapterItem> mData = new ArrayList<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** Emits this adapter each time its rows changed (a page appended or done, a refresh). */
    public final PublishSubject<Object> itemsChanged = PublishSubject.create();
    public Handler handler;
    /** The selected row (the article shown next to the list), -1 for none. */
    public int selectedIndex = -1;
    public int spanCount = 1;
    protected boolean loading;
    /** Set by refresh() of a permanent list: the next page replaces the rows. */
    private boolean replaceOnNextPage;

    public ArticleListAdapter(FeedProvider provider, FlowListener listener, Odyssey odyssey,
                              ArticlePreviewLayoutManager previewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        this(provider, listener, odyssey, previewLayoutManager, mode, false, null);
    }

    public ArticleListAdapter(FeedProvider provider, FlowListener listener, Odyssey odyssey,
                              ArticlePreviewLayoutManager previewLayoutManager, SmartFlowView.SmartFlowMode mode,
                              boolean isPermanent, Runnable onLoaded) {
        this(provider, new BlockViewHolderFactory(), listener, odyssey, previewLayoutManager, mode, isPermanent, onLoaded, null);
        // A list over a feed already read (the one the user opened an article from) starts with its rows;
        // one read to its end is not read again.
        if (provider != null) mData.addAll(setSpans(toAdapterItems(provider.items)));
        if (mData.isEmpty() || !provider.isFinished()) initialize();
    }

    /** Subclasses add their own header rows first, then start loading (initialize / loadItems / refreshItems). */
    public ArticleListAdapter(FeedProvider provider, BlockViewHolderFactory blockFactory, FlowListener listener, Odyssey odyssey,
                              ArticlePreviewLayoutManager previewLayoutManager, SmartFlowView.SmartFlowMode mode,
                              boolean isPermanent, Runnable onLoaded, FeedItem loadingItem) {
        this.provider = provider;
        this.viewHolderFactory = blockFactory;
        this.listener = listener;
        this.odyssey = odyssey;
        this.previewLayoutManager = previewLayoutManager;
        this.mode = mode;
        this.isPermanent = isPermanent;
        this.onLoaded = onLoaded;
        this.loadingItem = loadingItem;
    }

    /** Starts loading the first page. */
    public void initialize() {
        loadItems();
    }

    /** Kotlin subclasses' `blockFactory`. */
    public BlockViewHolderFactory getBlockFactory() {
        return viewHolderFactory;
    }

    /**
     * The rows to add for a loaded page of the feed, on the loading thread; a subclass mixes its
     * own blocks in (the home feed's publications, categories and interests).
     */
    public Observable<List<FeedItem>> buildFlow(List<FeedItem> flowBlocks) {
        return Observable.just(flowBlocks);
    }

    /** The last row is the loading row. */
    public boolean hasPlaceholder() {
        return loadingItem != null && !mData.isEmpty() && mData.get(mData.size() - 1).item == loadingItem;
    }

    public List<AdapterItem> getData() {
        return mData;
    }

    public List<AdapterItem> getItems() {
        return mData;
    }

    /** Loads the next page of the feed and appends it. */
    public void loadItems() {
        if (loading || provider == null) {
            return;
        }
        loading = true;
        showLoadingItem();
        disposables.add(provider.loadFeed()
                // One list of rows per page: the page is done with the first list its flow gives.
                .concatMap(page -> buildFlow(page).take(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::appendItems, error -> pageDone(), this::pageDone));
    }

    /** Reloads the feed from its start; a permanent list keeps its rows until the new ones arrive. */
    public void refresh() {
        disposables.clear();
        loading = false;
        if (provider != null) {
            provider.reset();
            provider.items.clear();
            provider.articles.clear();
        }
        if (isPermanent) {
            replaceOnNextPage = true;
        } else {
            trimFooter();
            notifyDataSetChanged();
            itemsChanged.onNext(this);
        }
        refreshItems();
    }

    /**
     * Loads the feed after the rows already present (the headers a subclass added); a feed already read (the home
     * feed a new Home shows again) gives its rows first and is not read again once at its end.
     */
    public void refreshItems() {
        if (provider != null) mData.addAll(prepareItems(toAdapterItems(provider.items)));
        if (provider == null || provider.items.isEmpty() || !provider.isFinished()) loadItems();
    }

    public void requestMoreArticles() {
        if (!loading && provider != null && !provider.isFinished()) {
            loadItems();
        }
    }

    private void appendItems(List<FeedItem> page) {
        if (replaceOnNextPage) {
            replaceOnNextPage = false;
            trimItems();
        }
        removeLoadingItem();
        if (page != null) {
            mData.addAll(prepareItems(toAdapterItems(page)));
        }
        if (loading) {
            showLoadingItem();
        }
        notifyDataSetChanged();
        itemsChanged.onNext(this);
    }

    private void pageDone() {
        loading = false;
        removeLoadingItem();
        notifyDataSetChanged();
        itemsChanged.onNext(this);
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    protected void showLoadingItem() {
        if (loadingItem != null && (mData.isEmpty() || mData.get(mData.size() - 1).item != loadingItem)) {
            mData.add(new AdapterItem(loadingItem));
            notifyItemInserted(mData.size() - 1);
        }
    }

    /**
     * Drops the feed's rows before a reload (trimItems); a subclass with rows of its own ahead of the feed's (the
     * home hub) drops the feed's rows here and keeps its own.
     */
    public void trimFooter() {
        trimItems();
    }

    /** Removes the loading row when it is the last row; a page coming in or done keeps every other row. */
    private void removeLoadingItem() {
        if (loadingItem != null && !mData.isEmpty() && mData.get(mData.size() - 1).item == loadingItem) {
            mData.remove(mData.size() - 1);
        }
    }

    /** Removes all rows (subclasses keep their headers). */
    public void trimItems() {
        mData.clear();
    }

    public List<AdapterItem> toAdapterItems(List<FeedItem> items) {
        List<AdapterItem> result = new ArrayList<>(items.size());
        for (FeedItem item : items) {
            result.add(new AdapterItem(item));
        }
        return result;
    }

    /** The rows of a new page before they are added; by default their spans are set. */
    public List<AdapterItem> prepareItems(List<AdapterItem> items) {
        return setSpans(items);
    }

    /** In a grid an article takes one column; every other row (headers, banners, loading) the full width. */
    public List<AdapterItem> setSpans(List<AdapterItem> result) {
        for (AdapterItem item : result) {
            item.setSpan(item.item instanceof ArticleItem ? 1 : spanCount);
        }
        return result;
    }

    /** A grid hands its span count on, so the rows that are not articles take its full width (setSpans). */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            setSpanCount(((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount());
        }
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        setSpans(mData);
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        int old = selectedIndex;
        selectedIndex = position;
        if (old >= 0 && old < mData.size()) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < mData.size()) {
            notifyItemChanged(position);
        }
    }

    public AdapterItem getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * The article's place among the list's articles, -1 when it is not in the list: the page the article
     * pager over this list (LormeRexViewModel.articles) shows it on.
     */
    public int indexOf(Article article) {
        int index = 0;
        for (AdapterItem row : mData) {
            if (row.item instanceof ArticleItem && ((ArticleItem) row.item).article != null) {
                if (((ArticleItem) row.item).article == article) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    /** The row of the article, -1 when it is not in the list. */
    public int findPosition(Article article) {
        for (int i = 0; i < mData.size(); i++) {
            FeedItem item = mData.get(i).item;
            if (item instanceof ArticleItem && ((ArticleItem) item).article == article) {
                return i;
            }
        }
        return -1;
    }

    public int getArticlePosition(Article article) {
        return findPosition(article);
    }

    /** The position the article takes in the list (subclasses add their header rows). */
    public int getItemCount(Article article) {
        return findPosition(article);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).item.getViewType();
    }

    @Override
    public ParallaxViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewHolderFactory.createViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(ParallaxViewHolder<?> holder, int position) {
        ((ParallaxViewHolder) holder).bindItem(provider != null ? provider.service : null, mData.get(position).item, listener,
                odyssey, previewLayoutManager, mode);
        holder.itemView.setSelected(position == selectedIndex);
        if (position >= mData.size() - PRELOAD_DISTANCE) {
            AndroidSchedulers.mainThread().scheduleDirect(this::requestMoreArticles);
        }
    }

    @Override
    public void onViewRecycled(ParallaxViewHolder<?> holder) {
        holder.release();
    }
}
