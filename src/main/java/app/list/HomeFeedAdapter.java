/*
 * Builds the home feed's list of flow blocks and adds extra blocks to it: a dated newspaper title,
 * a banner of sorted publications, a categories list after the third section, and an interests
 * header with suggestions after the fourth. On a first load, buildFlow requests the
 * personalization tags, then FlowMapper and FlowBlockSource wrap loadWhenReady in an observable
 * that loads hub pages and favourite newspapers and emits the enriched list through onLoadResult.
 * When the adapter already holds data, only a missing categories or interests block is added and
 * the list is emitted at once. Section counts include items already in mData, so the blocks are
 * placed relative to the whole feed.
 */
package app.list;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import items.AdapterItem;
import app.api.ImageUrlProvider;
import kotlin.collections.CollectionsKt;
import app.article3.ParallaxViewHolder;
import kotlin.jvm.functions.Function1;
import app.catalog.CatalogManagers;
import app.catalog.Category;
import app.catalog.NewspaperFiltersKt;
import app.catalog.remote.TagArrayMapper;
import app.catalog.remote.TagRepository;
import app.catalog5.ServiceProvider;
import app.categories.PublicationsHomeViewHolder;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import app.collections.ArticleListAdapter;
import kotlin.comparisons.ComparisonsKt;
import app.di.AppComponent2;
import app.feed.items.BannerItem;
import app.feed.items.CategoryListItem;
import app.feed.items.DatedTitleItem;
import app.feed.items.EmptyItem;
import app.feed.items.FeedItem;
import app.feed.items.SectionItem;
import app.feed.items.SuggestionListItem;
import app.feed.items.TypedItem;
import app.flow.FlowListener;
import io.reactivex.functions.Function;
import app.interests.RecommendRequestFunction;
import app.interests.RecommendResultFunction;
import app.interests.RecommendationState;
import kotlin.jvm.internal.Lambda;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;
import app.publication.model.PublicationData;
import kotlin.ranges.IntProgressionIterator;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.single.SingleJust;
import kotlin.Unit;
import app.search2.CatalogRepository;
import app.search2.PagesLoader;
import app.service.Resource;
import app.service.SettingsLookup;
import app.sorting.PublicationComparators;
import kotlin.ranges.RangesKt;
import feed.FeedProvider;
import app.feed.items.SectionHeaderItem;

/**
 * Flow adapter of the home feed: adds the publications hub, banners, categories
 * and recommended interests blocks to the flow.
 */
public final class HomeFeedAdapter extends ArticleListAdapter {
    /**
     * Used as the text of the newspaper title item and as the title of the favourites filter.
     */
    public final String detailsLabel;
    /**
     * Title and description of the header that addInterestsBlock inserts.
     */
    public final String interestsTitle;
    public final String interestsDescription;
    /**
     * Loads the category pages; addCategoriesBlock adds nothing while its pages value is null.
     */
    public final PagesLoader hubSource;
    /**
     * Loads the favourite newspapers for the banner; its cache is cleared before every retry.
     */
    public final CatalogRepository feedRepository;
    /**
     * Newspapers from the last successful load, sorted by the primary comparator and then the
     * secondary one.
     */
    public List<? extends CatalogItem> publications;
    /**
     * Replaced on each first-load build when a service is available; while it is null, the
     * interests block is never added.
     */
    public RecommendationState personalizationLoader;

    public HomeFeedAdapter(FeedProvider provider,
                           FlowListener listener,
                           Odyssey odyssey,
                           ArticlePreviewLayoutManager layoutManager,
                           SmartFlowView.SmartFlowMode smartFlowMode,
                           boolean isPermanent,
                           Runnable reorderRunnable) {
        super(provider, listener, odyssey, layoutManager, smartFlowMode,
            isPermanent, reorderRunnable);
        AppComponent2.getInstance().appContext.getString(R.string.for_you);
        String detailsLabel = AppComponent2.getInstance().appContext.getString(R.string.newspaper_details_label);
        this.detailsLabel = detailsLabel;
        String interestsTitle = AppComponent2.getInstance().appContext.getString(R.string.recommended_interests);
        this.interestsTitle = interestsTitle;
        String description = AppComponent2.getInstance().appContext.getString(R.string.recommended_interests_description);
        interestsDescription = description;
        // Starts empty, so code that reads it before the first load sees no publications rather
        // than null.
        publications = EmptyList.INSTANCE;
        hubSource = new PagesLoader();
        feedRepository = new CatalogRepository();
        // Uses a factory that also builds the home-only view types: categories, section header,
        // hub and banners.
        viewHolderFactory = new HomeFeedViewHolderFactory(listener);
    }

    public final void loadWhenReady(final List<FeedItem> items, final ObservableEmitter<List<FeedItem>> callback)
        throws InterruptedException {
        // With no service, the method sleeps one second, clears the cache and calls itself again.
        // This blocks the subscribing thread until a service appears.
        final Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (service != null) {
            final NewspaperFilter filter = createFilter(service);
            // Runs when the hub pages load and requests the newspapers. A resource returned
            // directly is handled at once, and a later one reaches onLoadResult through the
            // callback.
            final class PagesCallback extends Lambda implements Function1 {
                public PagesCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object obj) {
                    Resource<List<CatalogItem>> resource = feedRepository.loadNewspapers(filter, true,
                        loaded -> { onLoadResult(items, callback, loaded, service); return Unit.INSTANCE; });
                    if (resource != null) {
                        onLoadResult(items, callback, resource, service);
                    }
                    return Unit.INSTANCE;
                }
            }
            // When loadPages returns non-null, the newspapers are also requested at once, without
            // waiting for the page callback.
            if (hubSource.loadPages(new PagesCallback()) != null) {
                final class ResultCallback extends Lambda implements Function1 {
                    public ResultCallback(NewspaperFilter filter) {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object obj) {
                        // The callback value is taken as a Resource and follows the same path as a
                        // resource returned directly.
                        Resource resource = (Resource) obj;
                        onLoadResult(items, callback, resource, service);
                        return Unit.INSTANCE;
                    }
                }
                Resource<List<CatalogItem>> resource = feedRepository.loadNewspapers(filter, true, new ResultCallback(filter));
                if (resource != null) {
                    onLoadResult(items, callback, resource, service);
                }
            }
        } else {
            // Same retry as on failure: wait one second, clear the cache and start again.
            Thread.sleep(1000L);
            feedRepository.clearCache();
            loadWhenReady(items, callback);
        }
    }

    public final void onLoadResult(List<FeedItem> items,
                                   ObservableEmitter<List<FeedItem>> callback,
                                   Resource<List<CatalogItem>> resource,
                                   Service service) {
        try {
            // Only Success and Failure are acted on; any other resource state changes nothing and
            // emits nothing.
            if (resource instanceof Resource.Success) {
                // With the banners setting on and more than four items, an empty item goes to
                // index 4. The title and banner are later inserted at the front, so it ends up at
                // index 6.
                if (SettingsLookup.getUserSettings("ServiceLocator.getInstance()", "ServiceLocator.getInstance().userSettings").preferences
                        .getBoolean("is_showing_banners_on_homescreen", false) && items.size() > 4) {
                    items.add(4, new EmptyItem());
                }

                List loaded = (List) ((Resource.Success) resource).getValue();
                CatalogManagers.get(service);
                // blockingGet waits for the thumbnail URL, so the whole result handling runs
                // synchronously on this thread.
                String bannerUrl = ImageUrlProvider.fetchThumbnailUrls(service).blockingGet();
                PublicationComparators.Primary primary = new PublicationComparators.Primary();
                PublicationComparators.Secondary secondary = new PublicationComparators.Secondary();
                // Sorted by the primary comparator, with the secondary one breaking ties.
                publications = CollectionsKt.sortedWith(loaded, ComparisonsKt.then(primary, secondary));
                // The title goes to index 0 and the banner to index 1, so the feed opens with the
                // title and then the banner. The title's last argument says whether the
                // publication list is empty.
                items.add(0, new DatedTitleItem(TypedItem.FeedSectionType.NEWSPAPER, detailsLabel, "0", new Date(), publications.isEmpty()));
                List<? extends CatalogItem> newspapers = publications;
                // Each newspaper becomes a hub entry with all four flags true. The initial
                // capacity is the list size, or 10 only for a source that is not a Collection.
                ArrayList<HubItem.Newspaper> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newspapers, 10));
                for (CatalogItem newspaper : newspapers) {
                    destination.add(new HubItem.Newspaper(newspaper, true, true, true, true));
                }
                PublicationData publicationData = new PublicationData(false, bannerUrl, NewspaperFiltersKt.createAllFilter(), EmptyList.INSTANCE, destination, null, 32);
                items.add(1, new BannerItem(publicationData));
                addCategoriesBlock(items);
                addInterestsBlock(items);
                ((io.reactivex.ObservableEmitter) callback).onNext(items);
            } else if (resource instanceof Resource.Failure) {
                // A failure restarts the whole load after one second with a cleared cache, with no
                // limit on attempts.
                Thread.sleep(1000L);
                feedRepository.clearCache();
                loadWhenReady(items, callback);
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as InterruptedException from the retry sleep, are rethrown
            // as they are without being declared.
            throw rethrow(thrown);
        }
    }

    @Override
    public Observable<List<FeedItem>> buildFlow(List<FeedItem> flowBlocks) {
        // Treated as a first load when the adapter holds nothing or only its placeholder.
        boolean flowIsEmpty = mData.size() == 0 || (mData.size() == 1 && hasPlaceholder());
        Observable<List<FeedItem>> flow;
        if (flowIsEmpty) {
            Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
            if (service != null) {
                // A new state for each first load; without a service, the previous state, if any,
                // is kept.
                personalizationLoader = new RecommendationState(service);
            }

            RecommendationState personalization = this.personalizationLoader;
            Single state;
            if (personalization != null) {
                // Both lists are cleared before the request, so interests from an earlier load do
                // not mix with new ones.
                personalization.interests.clear();
                personalization.selected.clear();
                List tmpDisplayed = new ArrayList();
                List tmpAll = new ArrayList();
                TagRepository repository = personalization.repository;
                Service personalizationService = personalization.service;
                Objects.requireNonNull(repository);
                // Requests personalization/v1/user/tags with no body, maps the reply to tags, then
                // requests and maps recommendations through the two temporary lists.
                ApiRequest request = new ApiRequest(personalizationService, "personalization/v1/user/tags");
                request.body = null;
                state = request.execute()
                    .map(new TagArrayMapper<>(repository))
                    .flatMap(new RecommendRequestFunction<>(personalization, tmpDisplayed, tmpAll))
                    .map(new RecommendResultFunction<>(personalization, tmpDisplayed, tmpAll));
            } else {
                // Without personalization state an empty list is emitted, so the feed load still
                // runs.
                List list = EmptyList.INSTANCE;
                state = new SingleJust<>(list);
            }

            // FlowMapper ignores the tag result; it only makes the feed load start after
            // personalization finishes.
            flow = state.flatMapObservable(new FlowMapper(flowBlocks, this));
        } else {
            // With data already shown, view type 23 marks the categories block and 25 the
            // interests block. Each is added only if mData has none, and the blocks are emitted
            // right away.
            List<AdapterItem> hubIndex = mData;
            boolean categoryFound = false;
            if (!hubIndex.isEmpty()) {
                for (AdapterItem it : hubIndex) {
                    FeedItem categoriesItem = it.item;
                    if (categoriesItem != null && categoriesItem.getViewType() == 23) { // categories block
                        categoryFound = true;
                        break;
                    }
                }
            }

            if (!categoryFound) {
                addCategoriesBlock(flowBlocks);
            }

            List<AdapterItem> interestsIndex = mData;
            boolean interestsFound = false;
            if (!interestsIndex.isEmpty()) {
                for (AdapterItem it : interestsIndex) {
                    FeedItem interestsItem = it.item;
                    if (interestsItem != null && interestsItem.getViewType() == 25) { // interests block
                        interestsFound = true;
                        break;
                    }
                }
            }

            if (!interestsFound) {
                addInterestsBlock(flowBlocks);
            }

            flow = new ObservableJust<>(flowBlocks);
        }

        return flow;
    }

    @Override
    public void onViewRecycled(ParallaxViewHolder<?> holder) {
        super.onViewRecycled(holder);
        // For the hub holder, pending subscriptions are cleared and the inner list state is saved
        // on the holder before the view is reused.
        if (holder instanceof PublicationsHomeViewHolder) {
            PublicationsHomeViewHolder homeHolder = (PublicationsHomeViewHolder) holder;
            homeHolder.getPublicationsHomeView().subscription.clear();
            homeHolder.savedState = homeHolder.getPublicationsHomeView().getRecyclerState();
        }
    }

    // Inserts the categories block after the third section of the feed.
    public final List<FeedItem> addCategoriesBlock(List<FeedItem> flowBlocks) {
        // Nothing is added while the hub pages value is null.
        Iterable<Category> categories = (List<Category>) this.hubSource.pages.getValue();
        if (categories != null) {
            ArrayList<HubItem.Category> categoryItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categories, 10));
            for (Category category : categories) {
                categoryItems.add(new HubItem.Category(category));
            }
            // The block carries the hub's error message along with the category entries.
            CategoryListItem categoriesBlock = new CategoryListItem(categoryItems, this.hubSource.errorMessage);
            // Counting starts with the SectionItems already in mData. The overflow check only
            // guards against a count that wraps past the int range.
            int sectionCount = 0;
            if (!mData.isEmpty()) {
                for (AdapterItem viewFlowBlock : mData) {
                    if (viewFlowBlock.item instanceof SectionItem && ++sectionCount < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                }
            }

            // Walks the new blocks and stops right after an item that leaves the count at exactly
            // 3, then inserts after that index. Example: one section in mData and new blocks [S,
            // A, S, B] reach 3 at index 2, so the block goes to index 3. If the count is never 3
            // after any item, for example with more than three sections already in mData, the list
            // comes back unchanged.
            Iterator iterator = RangesKt.until(0, flowBlocks.size()).iterator();
            int index;
            do {
                if (!((IntProgressionIterator) iterator).hasNext()) {
                    return flowBlocks;
                }
                index = ((IntIterator) iterator).nextInt();
                if (flowBlocks.get(index) instanceof SectionItem) {
                    sectionCount++;
                }
            } while (sectionCount != 3);
            index++;
            flowBlocks.add(index, categoriesBlock);
        }

        return flowBlocks;
    }

    // Inserts the interests header and suggestions after the fourth section of the feed.
    public final List<FeedItem> addInterestsBlock(List<FeedItem> flowBlocks) {
        RecommendationState personalization = this.personalizationLoader;
        if (personalization != null) {
            Collection displayed = personalization.displayed; // displayed interests
            // Added only when the personalization state has displayed interests.
            if (displayed != null && !displayed.isEmpty()) {
                int sectionCount = 0;
                if (!mData.isEmpty()) {
                    for (AdapterItem it : mData) {
                        if (it.item instanceof SectionItem && ++sectionCount < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                    }
                }

                // Same walk as in addCategoriesBlock, with a target of 4. With no sections in
                // mData and sections at indices 0, 2, 5 and 7, the blocks go in at index 8.
                Iterator iterator = RangesKt.until(0, flowBlocks.size()).iterator();
                int index;
                do {
                    if (!iterator.hasNext()) {
                        return flowBlocks;
                    }
                    index = ((IntIterator) iterator).nextInt();
                    if (flowBlocks.get(index) instanceof SectionItem) {
                        sectionCount++;
                    }
                } while (sectionCount != 4);

                RecommendationState current = this.personalizationLoader;
                List interests;
                if (current == null || (interests = current.displayed) == null) {
                    interests = EmptyList.INSTANCE;
                }
                SuggestionListItem suggestionsBlock = new SuggestionListItem(interests);
                TypedItem.FeedSectionType sectionType = TypedItem.FeedSectionType.INTERESTS;
                String title = this.interestsTitle;
                String description = this.interestsDescription;
                SectionHeaderItem interestsBlock = new SectionHeaderItem(sectionType, title, description);
                // Both items go to the same index. The suggestions are added first and the header
                // second, which pushes the suggestions one place down so the header comes first.
                int insertIndex = index + 1;
                flowBlocks.add(insertIndex, suggestionsBlock);
                flowBlocks.add(insertIndex, interestsBlock);
            }
        }

        return flowBlocks;
    }

    public final NewspaperFilter createFilter(Service service) {
        // Favourites sorted by date, titled with detailsLabel and using the service name as path;
        // service must not be null.
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.FilterMode.Favorites);
        filter.setSort(NewspaperFilter.SortType.Date);
        filter.setService(service);
        filter.setTitle(this.detailsLabel);
        filter.setPath(service.getName());
        return filter;
    }

    /**
     * Used by flatMapObservable. It ignores the incoming value and returns an observable that runs
     * loadWhenReady on each subscription, so nothing loads until something subscribes.
     */
    public static class FlowMapper implements Function {
        List<FeedItem> flowBlocks;
        HomeFeedAdapter adapter;

        FlowMapper(List<FeedItem> flowBlocks, HomeFeedAdapter adapter) {
            this.flowBlocks = flowBlocks;
            this.adapter = adapter;
        }

        @Override
        public Object apply(Object it) {
            FlowBlockSource source = new FlowBlockSource<>(this);
            return new ObservableCreate<>(source);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
