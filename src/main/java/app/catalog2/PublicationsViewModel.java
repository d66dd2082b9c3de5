/*
 * Builds the onboarding list of newspapers, or in one mode of interests, for the library screen
 * and keeps the user's picks in step with the server. loadContent assembles a single list from
 * subscriptions and configured catalog sections and publishes it as a Resource in publications; a
 * set shared across all blocks keeps each newspaper from appearing twice. The event-bus handlers
 * call loadContent again when catalog data changes. Selection toggles change local state first,
 * then go to the server, and ErrorCallback undoes them on failure and offers a retry through
 * RetryRunnable. One-shot navigation, error and selection events are each written and then cleared
 * with null.
 */
package app.catalog2;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.di.AppComponent2;

import kotlin.jvm.internal.Intrinsics;
import app.api.NewspaperSubscriptions;

import app.catalog.CatalogManagers;
import app.catalog.Category;
import app.catalog.NewspaperFiltersKt;

import app.completion.OnboardingManager;

import app.events.CatalogHolder;
import app.events.CatalogItems;
import app.events.CatalogListing;
import app.events.ServicePair;

import app.interests.RecommendationState;

import app.model.Interest;

import app.newspaper.CommonExtensionsKt;

import app.search2.CatalogItemsLoader;
import app.search2.CatalogRepository;
import app.search2.PagesLoader;
import app.search2.PublicationSearchStore;

import app.service.ErrorAction;
import app.service.ErrorEvent;
import app.service.Resource;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.SubConfig;
import com.evsanor.pressreader.android.publications.model.Type;

import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.util.Executors;

import app.bus.EventBus;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.collections.EmptyList;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import onboarding.OnboardingItem;

import images.ImageRequest;

import app.catalog5.ServiceProvider;

import kotlin.jvm.functions.Function1;

/**
 * Every LiveData write here uses setValue, so these methods must run on the main thread. Every Rx
 * subscription in this class observes on the main thread for that reason.
 */
public final class PublicationsViewModel extends AndroidViewModel implements LibraryViewModel {
    public final Bundle arguments;
    public final CompositeDisposable disposables;
    /**
     * Search results: filterState.results mapped into newspaper cells by NewspapersMapper and
     * returned by getSearchResults.
     */
    public final LiveData<Resource<List<OnboardingItem<?>>>> items;
    /**
     * The main list, written by loadContent, loadInterests, showInterests and the interest failure
     * branch. Whether it has data also decides the state that updateActionMode picks.
     */
    public final MutableLiveData<Resource<List<OnboardingItem<?>>>> publications;
    /**
     * Set by onCleared. The updatePublication callbacks check it and do nothing once the view
     * model is cleared.
     */
    public boolean closed = false;
    /**
     * Newspapers the user has toggled on in this screen. A non-empty set makes updateActionMode
     * report Active rather than Inactive, and isPublicationSelected reads it.
     */
    public final HashSet<CatalogItem> selectedNewspapers = new HashSet<>();
    public final MutableLiveData<ErrorEvent> errorLiveData = new MutableLiveData<>();
    public final CatalogItemsLoader subscriptionCache = new CatalogItemsLoader();
    public final MutableLiveData<LibraryViewModel.Navigation> destinationEvent = new MutableLiveData<>();
    public final MutableLiveData<LibraryViewModel.TabType> screenMode = new MutableLiveData<>();
    public final MutableLiveData<LibraryViewModel.ViewState> actionMode = new MutableLiveData<>();
    public final PagesLoader categoryCache = new PagesLoader();
    public final PublicationSearchStore filterState = new PublicationSearchStore(false, false, false, false, false, 17);
    public final CatalogRepository repository = new CatalogRepository();
    public final MutableLiveData<CatalogItem> selectedNewspaper = new MutableLiveData<>();
    /** The interests of the interests mode (MODE_EDIT_INTERESTS), once their read has started. */
    public RecommendationState interests;

    /**
     * The bundle must be non-null, because loadContent and updateActionMode read MODE_KEY from it.
     * loadContent runs at the end of this constructor, after every field it uses has been set.
     */
    public PublicationsViewModel(Application application, Bundle bundle) {
        super(application);
        this.arguments = bundle;
        this.screenMode.setValue(LibraryViewModel.TabType.Publications);
        this.publications = new MutableLiveData<>();
        this.publications.setValue(new Resource.Idle<>());
        this.items = Transformations.map(this.filterState.results, NewspapersMapper.INSTANCE);
        this.disposables = new CompositeDisposable();
        // Each handler calls loadContent; ServiceUpdatedHandler does so only for an enabled
        // service. The subscriptions stay in disposables until onCleared disposes them.
        this.disposables.add(EventBus.INSTANCE.listen(CatalogListing.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriptionsChangedHandler<>(this)));
        this.disposables.add(EventBus.INSTANCE.listen(CatalogHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritesChangedHandler<>(this)));
        this.disposables.add(EventBus.INSTANCE.listen(CatalogItems.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new SettingsChangedHandler<>(this)));
        this.disposables.add(EventBus.INSTANCE.listen(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceUpdatedHandler<>(this)));
        loadContent();
    }

    /**
     * Adds a header and the newspapers of the filter that are not in the set yet.
     * Returns whether the filter's newspapers are still loading.
     */
    public static boolean appendFilteredNewspapers(PublicationsViewModel viewModel, List list, Set set, NewspaperFilter newspaperFilter, Service service, int mask) {
        Resource<List<CatalogItem>> resource = null;
        Service activeService;
        // Every caller in this class passes 8 as the mask, so the current service is always looked
        // up. With no current service, nothing is loaded or appended, and the result is whatever
        // isLoading gives for null.
        if ((mask & 8) != 0) {
            activeService = ServiceProvider.getService("ServiceLocator.getInstance()");
        } else {
            activeService = null;
        }
        if (activeService != null) {
            newspaperFilter.setService(activeService);
            // The repository hands back what it holds for the filter at this moment, possibly
            // nothing, and receives a FilterLoadedCallback. This method works only with that
            // immediate value.
            resource = viewModel.repository.load(newspaperFilter, new FilterLoadedCallback(viewModel));
            Iterable newspapers;
            if (resource == null || (newspapers = resource.getValue()) == null) {
                newspapers = EmptyList.INSTANCE;
            }
            ArrayList newNewspapers = new ArrayList<>();
            // The shared set drops newspapers already shown under subscriptions or an earlier
            // section. Example: if the set is {A, B} and the filter yields A, C, D, then C and D
            // are added under a header and the set becomes {A, B, C, D}. If the filter yields only
            // A and B, nothing is added, not even a header.
            for (Object newspaper : newspapers) {
                if (!set.contains((CatalogItem) newspaper)) {
                    newNewspapers.add(newspaper);
                }
            }
            if (!newNewspapers.isEmpty()) {
                set.addAll(newNewspapers);
                NewspaperFilter.FilterMode filterType = newspaperFilter.getMode();
                String subtitle;
                switch (filterType) {
                    case Featured:
                        // Only Featured filters get a subtitle; every other mode gets an empty
                        // one.
                        subtitle = viewModel.getStringResource(R.string.oem_recommended_newspaper_header);
                        break;
                    default:
                        subtitle = "";
                        break;
                }
                // The first header added to the list is Big and later ones are Normal. loadContent
                // passes sectionItems here, so its first section header is Big even when a
                // subscriptions header comes before it.
                OnboardingItem.HeaderType style = list.isEmpty() ? OnboardingItem.HeaderType.Big : OnboardingItem.HeaderType.Normal;
                list.add(new OnboardingItem.HeaderItem(newspaperFilter.getTitle(), subtitle, style));
                for (CatalogItem catalogItem : (ArrayList<CatalogItem>) newNewspapers) {
                    list.add(new OnboardingItem.NewspaperItem(catalogItem));
                }
            }
        }
        // The result is true while this filter's result is still loading, and loadContent then
        // stops walking further sections.
        return CommonExtensionsKt.isLoading(resource);
    }

    /**
     * Rebuilds the whole list on each call from what the repository and loaders hold at that
     * moment. Sections are walked in order, and the walk stops at the first one still loading, so
     * later sections are only reached on a later call.
     */
    public final void loadContent() {
        // In the interests mode no newspapers are built. Repeated calls reach loadInterests, which
        // reads only once.
        if (Intrinsics.areEqual(this.arguments.getString("MODE_KEY"), "MODE_EDIT_INTERESTS")) {
            loadInterests();
            return;
        }
        // set removes duplicates across subscriptions and all sections. list receives the
        // subscriptions block first and then sectionItems.
        Set set = new HashSet<>();
        List list = new ArrayList<>();
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        boolean sectionsLoading = true;
        Resource<List<CatalogItem>> servicesResource;
        if (service != null) {
            NewspaperFilter filter = NewspaperFiltersKt.createFavoritesFilter(kotlin.collections.ArraysKt.toList(new Service[]{service}));
            servicesResource = this.repository.load(filter, new ServicesLoadedCallback(this));
        } else {
            servicesResource = null;
        }
        // The favorites filter's newspapers are never added to the list; only whether its result
        // is Cached counts. A Cached result is treated as still loading and keeps the list from
        // being published as Success.
        boolean servicesLoading = servicesResource instanceof Resource.Cached;
        Resource<List<CatalogItem>> subscriptionsResource;
        // Subscribed newspapers come first under their own Big header. They also go into the set,
        // so no section repeats them.
        if (ServiceProvider.getService("ServiceLocator.getInstance()") != null) {
            subscriptionsResource = this.subscriptionCache.load(new SubscriptionsLoadedCallback(this));
            List subscribed = subscriptionsResource.getValue();
            if (subscribed == null) {
                subscribed = EmptyList.INSTANCE;
            }
            if (!subscribed.isEmpty()) {
                set.addAll(subscribed);
                String header = getStringResource(R.string.oem_subscribed_newspapers_header);
                list.add(new OnboardingItem.HeaderItem(header, "", OnboardingItem.HeaderType.Big));
                for (CatalogItem catalogItem : (List<CatalogItem>) subscribed) {
                    list.add(new OnboardingItem.NewspaperItem(catalogItem));
                }
            }
        } else {
            subscriptionsResource = null;
        }
        boolean subscriptionsLoading = CommonExtensionsKt.isLoading(subscriptionsResource);
        List configuredSections;
        // While subscriptions are still loading, the configured sections are skipped and only the
        // default All section below is walked.
        if (subscriptionsLoading) {
            configuredSections = EmptyList.INSTANCE;
        } else {
            Iterable configItems = PubHubConfiguration.Companion.getPubHubConfiguration().getItems();
            ArrayList supportedSections = new ArrayList<>();
            for (Object item : configItems) {
                Section section = (Section) item;
                // Only Categories, TopMagazines and TopNewspapers sections from the configuration
                // are kept; sections of any other type are dropped.
                if (kotlin.collections.ArraysKt.toSet(new Type[]{Type.Categories, Type.TopMagazines, Type.TopNewspapers})
                        .contains(section.getType())) {
                    supportedSections.add(item);
                }
            }
            configuredSections = supportedSections;
        }
        // Without configured sections a single default section is loaded.
        List sections = configuredSections.isEmpty()
                ? CollectionsKt.listOf(new Section(Type.All, com.evsanor.pressreader.android.publications.model.Mode.List, Sort.Order, true, null, null, true, null, false, null))
                : configuredSections;
        // sectionItems collects the section blocks apart from list, so appendFilteredNewspapers
        // sees an empty list when it adds the first section header.
        ArrayList sectionItems = new ArrayList<>();
        Iterator iterator = sections.iterator();
        boolean stop;
        // The walk ends either when a section reports it is still loading, which leaves
        // sectionsLoading true, or when every section is done, in which case sectionsLoading takes
        // the value of subscriptionsLoading.
        do {
            if (!iterator.hasNext()) {
                sectionsLoading = subscriptionsLoading;
                break;
            }
            Section section = (Section) iterator.next();
            NewspaperFilter.SortType sortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
            Type type = section.getType();
            switch (type) {
                case All:
                    {
                        NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
                        filter.setSort(sortType);
                        String title = section.getTitle();
                        if (title == null) {
                            title = "";
                        }
                        filter.setTitle(title);
                        filter.isPubHubFilter = true;
                        filter.isOnboardingFilter = true;
                        stop = appendFilteredNewspapers(this, sectionItems, set, filter, null, 8);
                        break;
                    }
                case Categories:
                    {
                        // stop starts as whether the category pages are still Cached. When
                        // categories exist, each category filter's load replaces stop, and the
                        // inner loop ends at the first category still loading, which also ends the
                        // outer walk.
                        this.categoryCache.loadPages(new CategoriesLoadedCallback(this));
                        List<Category> categories = this.categoryCache.pages.getValue();
                        stop = this.categoryCache.pages instanceof Resource.Cached;
                        if (categories != null && !categories.isEmpty()) {
                            NewspaperFilter.SortType categorySortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                            SubConfig subConfig = section.getSubConfig();
                            Sort sort;
                            NewspaperFilter.SortType newspaperSortType;
                            // Newspapers inside categories use the sub-config's sort when it is
                            // present, and the section's sort otherwise.
                            if (subConfig == null || (sort = subConfig.getSort()) == null
                                    || (newspaperSortType = PubHubConfigurationKt.toNewspaperFilterSortType(sort)) == null) {
                                newspaperSortType = categorySortType;
                            }
                            Iterator<Category> categoryIterator = NewspaperFiltersKt.sortCategories(categories, categorySortType).iterator();
                            do {
                                if (!categoryIterator.hasNext()) {
                                    break;
                                }
                                NewspaperFilter filter = NewspaperFiltersKt.createCategoryFilter(categoryIterator.next(), newspaperSortType);
                                filter.isPubHubFilter = true;
                                filter.isOnboardingFilter = true;
                                stop = appendFilteredNewspapers(this, sectionItems, set, filter, null, 8);
                            } while (!stop);
                        }
                        break;
                    }
                case TopMagazines:
                    {
                        NewspaperFilter filter = NewspaperFiltersKt.createTopMagazinesFilter(sortType);
                        filter.isPubHubFilter = true;
                        filter.isOnboardingFilter = true;
                        stop = appendFilteredNewspapers(this, sectionItems, set, filter, null, 8);
                        break;
                    }
                case TopNewspapers:
                    {
                        NewspaperFilter filter = NewspaperFiltersKt.createTopNewspapersFilter(sortType);
                        filter.isPubHubFilter = true;
                        filter.isOnboardingFilter = true;
                        stop = appendFilteredNewspapers(this, sectionItems, set, filter, null, 8);
                        break;
                    }
                default:
                    stop = false;
                    break;
            }
        } while (!stop);
        list.addAll(sectionItems);
        Resource result;
        // Example: services done, subscriptions done, one section still loading and two items
        // found gives Success, with the Top header at index 0. The same items with services still
        // Cached give Cached(null). With nothing loading and nothing found, the result is a
        // Failure with the server error.
        if (!servicesLoading && list.size() > 0) {
            String header = getStringResource(R.string.oem_onboarding_header);
            list.add(0, new OnboardingItem.HeaderItem(header, "", OnboardingItem.HeaderType.Top));
            result = new Resource.Success<>(list, false);
        } else {
            result = !servicesLoading && !subscriptionsLoading && !sectionsLoading
                    ? new Resource.Failure<>(getStringResource(R.string.error_contacting_server), true, null, false)
                    : new Resource.Cached<>(null, false);
        }
        this.publications.setValue(result);
        // This runs after publications is set, because the action mode depends on whether the list
        // has data.
        updateActionMode();
    }

    /**
     * The interests mode lists interests instead of titles, read once: the user's tags, followed, then the tags
     * recommended for them. A touch on one follows or unfollows it (updateInterest).
     */
    public final void loadInterests() {
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        // A non-null interests means a read is running or finished, so the read happens only once.
        // With no current service, nothing happens and publications keeps its value.
        if (this.interests != null || service == null) {
            return;
        }
        RecommendationState state = new RecommendationState(service);
        this.interests = state;
        // Cached(null) shows the loading state until showInterests or the failure branch replaces
        // it.
        this.publications.setValue(new Resource.Cached<>(null, false));
        this.disposables.add(state.loadInterests().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(shown -> showInterests(), e -> {
            e.printStackTrace();
            // Clearing interests lets the next loadContent start the read again.
            this.interests = null;
            this.publications.setValue(new Resource.Failure<>(getStringResource(R.string.error_contacting_server), true, null, false));
            updateActionMode();
        }));
    }

    /** The interests under the picker's Top header, each marked while the user follows it. */
    public final void showInterests() {
        List list = new ArrayList<>();
        list.add(new OnboardingItem.HeaderItem(getStringResource(R.string.onboarding_choose_interests), "", OnboardingItem.HeaderType.Top));
        // interests must be set here; showInterests is only called after loadInterests has
        // assigned it.
        for (Interest interest : this.interests.displayed) {
            list.add(new OnboardingItem.InterestItem(interest, this.interests.selected.contains(interest)));
        }
        this.publications.setValue(new Resource.Success<>(list, false));
        updateActionMode();
    }

    /**
     * Follows the interest, or unfollows it when followed: the user's tags on the server change at once and the
     * cells show the tags the server keeps. A failure puts the tags back and offers a retry.
     */
    @Override // app.catalog2.LibraryViewModel
    public void updateInterest(Interest interest) {
        RecommendationState state = this.interests;
        if (state == null) {
            return;
        }
        // before is a copy taken ahead of the toggle and is used to undo it if the save fails.
        List<Interest> before = new ArrayList<>(state.selected);
        // remove returns false when the interest was not followed, so the same call both follows
        // and unfollows.
        if (!state.selected.remove(interest)) {
            state.selected.add(interest);
        }
        showInterests();
        // On success the cells take the server's kept tags, which can differ from the local
        // toggle.
        this.disposables.add(state.saveSelected().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(kept -> {
            state.selected.clear();
            state.selected.addAll(kept);
            showInterests();
        }, e -> {
            e.printStackTrace();
            state.selected.clear();
            state.selected.addAll(before);
            showInterests();
            // Retry calls updateInterest again on the restored set, so it repeats the same toggle.
            // Example: with {X} followed, a tap on Y shows {X, Y}; a failure brings back {X};
            // retry shows {X, Y} again and saves it.
            ErrorAction retryAction = new ErrorAction(getStringResource(R.string.btn_retry), () -> updateInterest(interest));
            ErrorAction cancelAction = new ErrorAction(getStringResource(R.string.btn_cancel), null);
            this.errorLiveData.setValue(new ErrorEvent(getStringResource(R.string.error_dialog_title), getStringResource(R.string.error_contacting_server), retryAction, cancelAction));
            // Clearing the event right after delivery keeps the dialog from appearing again for
            // observers that attach later.
            this.errorLiveData.setValue(null);
        }));
    }

    /**
     * Drops cached catalog data so the next loadContent requests it again. The repository cache is
     * cleared, both loaders' pending work is disposed, their state goes back to Idle with their
     * loading flags off, and the search state is disposed.
     */
    public final void resetData() {
        this.repository.clear();
        PagesLoader categoryCache = this.categoryCache;
        categoryCache.disposables.dispose();
        categoryCache.pages = new Resource.Idle<>();
        categoryCache.loading = false;
        CatalogItemsLoader subscriptionCache = this.subscriptionCache;
        subscriptionCache.disposables.dispose();
        subscriptionCache.state = new Resource.Idle<>();
        subscriptionCache.loadRequested = false;
        this.filterState.dispose();
    }

    public final void updateActionMode() {
        LibraryViewModel.TabType tabType = this.screenMode.getValue();
        boolean hasData = CommonExtensionsKt.hasData(this.publications.getValue());
        String string = this.arguments.getString("MODE_KEY");
        boolean z = Intrinsics.areEqual(string, "MODE_EDIT_PUBLICATIONS") || Intrinsics.areEqual(string, "MODE_EDIT_INTERESTS");
        // The state is Idle when off the Publications tab or without data. Otherwise it is Active
        // when at least one newspaper is selected, and Inactive when none is. z is true in the two
        // edit modes.
        LibraryViewModel.ViewState active = (tabType != LibraryViewModel.TabType.Publications || !hasData) ? new LibraryViewModel.ViewState.Idle() : tabType == LibraryViewModel.TabType.Publications ? this.selectedNewspapers.isEmpty() ^ true ? new LibraryViewModel.ViewState.Active(z) : new LibraryViewModel.ViewState.Inactive(z) : null;
        // setValue is skipped when the state is unchanged, so observers are not notified again.
        if (Intrinsics.areEqual((Object) active, (Object) this.actionMode.getValue())) {
            return;
        }
        this.actionMode.setValue(active);
    }

    @Override // app.catalog2.LibraryViewModel
    public String getTitle() {
        // Returns the search keyword, or an empty string when none is set.
        String str = this.filterState.filter.filterKeyword;
        return str == null ? "" : str;
    }

    @Override // app.catalog2.LibraryViewModel
    public LiveData<LibraryViewModel.TabType> getTabType() {
        return this.screenMode;
    }

    @Override // app.catalog2.LibraryViewModel
    public LiveData<ViewState> getViewState() {
        return this.actionMode;
    }

    @Override // app.catalog2.LibraryViewModel
    public void refresh() {
        // Only the Publications tab refreshes; on the search tab nothing happens. The caches are
        // reset before the catalog reload for the current service and the rebuild, so loadContent
        // does not reuse earlier results.
        if (this.screenMode.getValue() == LibraryViewModel.TabType.Publications) {
            resetData();
            AppComponent2 appComponent = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(appComponent, "ServiceLocator.getInstance()");
            CatalogManagers.load(appComponent.getServiceRepository().getCurrentService(), true);
            loadContent();
        }
    }

    @Override // app.catalog2.LibraryViewModel
    public boolean hasSelection() {
        // In search mode this leaves search: the query and results are cleared and the
        // Publications tab comes back. Otherwise it navigates back. It returns true in both cases.
        if (this.screenMode.getValue() == LibraryViewModel.TabType.PublicationsSearch) {
            this.filterState.clearQuery();
            this.filterState.clearResults();
            this.screenMode.setValue(LibraryViewModel.TabType.Publications);
            updateActionMode();
        } else {
            navigateTo("DESTINATION_SCREEN_BACK");
        }
        return true;
    }

    @Override // app.catalog2.LibraryViewModel
    public void clearSelection() {
        // Switches to search mode. updateActionMode then reports Idle, because the tab is no
        // longer Publications.
        this.screenMode.setValue(LibraryViewModel.TabType.PublicationsSearch);
        updateActionMode();
    }

    @Override // app.catalog2.LibraryViewModel
    public void openSearch() {
        OnboardingManager manager = OnboardingManager.instance;
        // Throws if OnboardingManager.instance is null, before any setting is changed.
        Intrinsics.checkNotNull(OnboardingManager.instance);
        AppComponent2.getInstance().getUserSettings().markOnboardingPassed();
        // The pass reaches the account's onboarding status on the server (COMPLETED).
        manager.reportStatus(false);
        // Navigates to the screen named in the arguments, or to DESTINATION_SCREEN_HOME when none
        // is given.
        navigateTo(this.arguments.getString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME"));
    }

    // Releases the subscriptions and cached data when the view model is cleared.
    @Override
    public void onCleared() {
        // closed is set first, so callbacks from updatePublication that are still pending ignore
        // their results.
        this.closed = true;
        this.disposables.dispose();
        this.filterState.dispose();
        resetData();
    }

    public final void navigateTo(String str) {
        // Finish carries whether the state is Inactive, meaning the Publications tab with data and
        // no newspaper selected. The null written next clears the event, so only observers active
        // at that moment receive it.
        this.destinationEvent.setValue(new LibraryViewModel.Navigation.Finish(str, this.actionMode.getValue() instanceof LibraryViewModel.ViewState.Inactive));
        this.destinationEvent.setValue(null);
    }

    @Override // app.catalog2.LibraryViewModel
    public boolean isPublicationSelected(CatalogItem newspaper) {
        return this.selectedNewspapers.contains(newspaper);
    }

    @Override // app.catalog2.LibraryViewModel
    public LiveData<Navigation> getNavigation() {
        return this.destinationEvent;
    }

    @Override // app.catalog2.LibraryViewModel
    public LiveData<ErrorEvent> getError() {
        return this.errorLiveData;
    }

    public final String getStringResource(int i) {
        Application application = this.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication<Application>()");
        String string = application.getResources().getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "application.resources.getString(resId)");
        return string;
    }

    @Override // app.catalog2.LibraryViewModel
    public void setFilter(String str) {
        this.filterState.queryInput.onNext(str);
    }

    @Override // app.catalog2.LibraryViewModel
    public LiveData<CatalogItem> getSelectedPublication() {
        return this.selectedNewspaper;
    }

    @Override // app.catalog2.LibraryViewModel
    public void openPublication(Activity activity, ImageRequest imageRequest, Function1<? super Bitmap, Unit> bitmapCallback) {
        RequestBuilder<Bitmap> requestBuilder = imageRequest.load(activity);
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL value, so only the width is taken from the
        // request's size. The bitmap goes to bitmapCallback when it is ready.
        requestBuilder.into(new BitmapTarget(bitmapCallback, imageRequest, imageRequest.getSize(), Integer.MIN_VALUE));
    }

    @Override // app.catalog2.LibraryViewModel
    public LiveData<Resource<List<OnboardingItem<?>>>> getSearchResults() {
        return this.items;
    }

    @Override // app.catalog2.LibraryViewModel
    public LiveData<Resource<List<OnboardingItem<?>>>> getPublications() {
        return this.publications;
    }

    @Override // app.catalog2.LibraryViewModel
    public void updatePublication(boolean selected, CatalogItem newspaper) {
        Intrinsics.checkParameterIsNotNull(newspaper, "newspaper");
        // Without a current service the tap is ignored and the selection stays as it was.
        Service service = AppComponent2.getInstance().getServiceRepository().getCurrentService();
        if (service == null) {
            return;
        }
        // The new state is the opposite of the current membership. The selected argument does not
        // decide it and is only passed on to ErrorCallback for a retry.
        boolean contains = this.selectedNewspapers.contains(newspaper);
        boolean z = true ^ contains;
        if (z) {
            this.selectedNewspapers.add(newspaper);
        } else {
            this.selectedNewspapers.remove(newspaper);
        }
        updateActionMode();
        // retry(3) resubscribes after each of up to three errors, so the server can see up to four
        // attempts before ErrorCallback runs.
        new NewspaperSubscriptions().updateMembership(service, newspaper, z).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L).subscribe(new Action() {
            @Override
            public final void run() {
                PublicationsViewModel viewModel = PublicationsViewModel.this;
                if (viewModel.closed) {
                    return;
                }
                // Emitting the newspaper and then null tells observers once which cell to redraw.
                viewModel.selectedNewspaper.setValue(newspaper);
                viewModel.selectedNewspaper.setValue(null);
            }
        }, new ErrorCallback(this, contains, selected, newspaper));
    }

    /**
     * Restores the previous selection after a failed update and offers a retry.
     */
    static final class ErrorCallback implements Consumer {
        final CatalogItem newspaper;
        final boolean selected;
        final PublicationsViewModel viewModel;
        /**
         * wasSelected is the membership before the toggle. selected is the caller's argument, kept
         * only for RetryRunnable.
         */
        final boolean wasSelected;

        ErrorCallback(PublicationsViewModel publicationsViewModel, boolean z, boolean z2, CatalogItem newspaper) {
            this.viewModel = publicationsViewModel;
            this.wasSelected = z;
            this.selected = z2;
            this.newspaper = newspaper;
        }

        @Override // reactive.Consumer
        public void accept(Object o) {
            Throwable e = (Throwable) o;
            if (this.viewModel.closed) {
                return;
            }
            if (e != null) {
                e.printStackTrace();
            }
            PublicationsViewModel viewModel = this.viewModel;
            // Puts the membership back to wasSelected, undoing the local toggle made by
            // updatePublication.
            if (this.wasSelected) {
                viewModel.selectedNewspapers.add(this.newspaper);
            } else {
                viewModel.selectedNewspapers.remove(this.newspaper);
            }
            // The newspaper event redraws its cell, and updateActionMode then follows the restored
            // selection.
            viewModel.selectedNewspaper.setValue(this.newspaper);
            viewModel.selectedNewspaper.setValue(null);
            viewModel.updateActionMode();
            // Retry goes through RetryRunnable, which calls updatePublication again. That call
            // toggles from the restored state and so repeats the failed change.
            RetryRunnable retry = new RetryRunnable(this);
            String title = viewModel.getStringResource(R.string.error_dialog_title);
            String message = viewModel.getStringResource(R.string.error_contacting_server);
            String retryLabel = viewModel.getStringResource(R.string.btn_retry);
            String cancelLabel = viewModel.getStringResource(R.string.btn_cancel);
            ErrorAction retryAction = new ErrorAction(retryLabel, retry);
            ErrorAction cancelAction = new ErrorAction(cancelLabel, null);
            ErrorEvent errorEvent = new ErrorEvent(title, message, retryAction, cancelAction);
            viewModel.errorLiveData.setValue(errorEvent);
            viewModel.errorLiveData.setValue(null);
        }
    }
}
