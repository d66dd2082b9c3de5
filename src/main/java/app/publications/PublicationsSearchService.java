package app.publications;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagingConfig;

import app.catalog.NewspaperFiltersKt;
import app.catalog.remote.PublicationRepository;
import app.catalog5.ServiceProvider;
import app.search2.PublicationsErrorConsumer;
import app.search2.PublicationsResultConsumer;
import app.search2.PublicationsResultMapper;
import app.search2.ServiceLocatorSupplier;
import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The publications half of a search screen: a query (text and sorting) on queryInputSubject
 * searches the catalog's publications page by page; resultLiveData holds the publications found
 * so far, mapped to catalog items (PublicationsResultMapper), with "more pages follow" as its
 * enabled flag (PublicationsResultConsumer). Only the reply to the latest request is kept.
 */
public final class PublicationsSearchService {
    /** Catalog items of the publications found; looked up when the first page maps. */
    public final kotlin.Lazy serviceLocator$delegate = kotlin.LazyKt.lazy(ServiceLocatorSupplier.INSTANCE);

    public final int pageSize;

    public final PublicationRepository repository;

    public NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();

    public PublicationRepository.PublicationSort sorting = PublicationRepository.PublicationSort.Relevance;

    public final MutableLiveData<Resource<PublicationsSearchResult>> resultLiveData = new MutableLiveData<>();

    public final PublishSubject<PublicationsSearchQuery> queryInputSubject = PublishSubject.create();

    public final CompositeDisposable disposables = new CompositeDisposable();

    public PublicationsSearchService(int pageSize) {
        this.pageSize = pageSize;
        this.repository = new PublicationRepository(new PagingConfig(pageSize, 0));
        this.resultLiveData.setValue(new Resource.Idle<>());
        // A new query starts again from the first page; typing is debounced like the other search inputs.
        this.queryInputSubject.debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PublicationsSearchQuery>() {
                    @Override
                    public void accept(PublicationsSearchQuery query) {
                        NewspaperFilter next = filter.clone();
                        next.filterKeyword = query.getText();
                        filter = next;
                        sorting = query.getSorting();
                        search(kotlin.collections.EmptyList.INSTANCE);
                    }
                });
    }

    public PublicationsSearchService() {
        this(20);
    }

    /**
     * Asks for the page after the publications already shown; does nothing while a page is
     * loading or when the last reply said no more pages follow.
     */
    public final void loadMore() {
        Resource<PublicationsSearchResult> current = this.resultLiveData.getValue();
        if (current instanceof Resource.Success && current.getEnabled()) {
            List shown = (List) current.getValue().getNewspapers().getValue();
            search(shown != null ? shown : kotlin.collections.EmptyList.INSTANCE);
        }
    }

    /**
     * previous: the publications already shown; the request starts at their count and the reply
     * is appended to them. An empty query clears the results.
     */
    public final void search(List previous) {
        String query = this.filter.filterKeyword;
        if (query == null || query.length() == 0) {
            this.disposables.clear();
            this.resultLiveData.setValue(new Resource.Idle<>());
            return;
        }
        Service service = this.filter.getServices().isEmpty()
                ? ServiceProvider.getService("ServiceLocator.getInstance()")
                : this.filter.getServices().get(0);
        if (service == null) {
            return;
        }
        Resource<PublicationsSearchResult> old = this.resultLiveData.getValue();
        Resource.Cached token = old != null ? old.cached(old.getValue(), old.getEnabled()) : new Resource.Cached();
        this.resultLiveData.setValue(token);
        this.disposables.add(this.repository.searchPublications(service, query, previous.size(), this.sorting)
                .map(new PublicationsResultMapper<>(this, previous))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PublicationsResultConsumer<>(this, token, previous), new PublicationsErrorConsumer<>(this, token)));
    }
}
