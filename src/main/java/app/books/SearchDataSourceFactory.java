package app.books;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.service.Resource;

/**
 * Builds a new source whenever the current one is invalidated. An empty query with allowEmptyQuery set gets a source that loads
 * nothing; every other query is searched.
 */
public final class SearchDataSourceFactory extends androidx.paging.DataSource.Factory<Integer, Book> {
    public final String query;
    public final Integer initialKey;
    public BookPagingSource dataSource;
    public final io.reactivex.disposables.CompositeDisposable subscription;
    public final Application application;
    public final MutableLiveData<Resource<Void>> progress;
    public final boolean allowEmptyQuery;

    public SearchDataSourceFactory(String query, Integer initialKey, io.reactivex.disposables.CompositeDisposable subscription, Application application, MutableLiveData<Resource<Void>> progress, boolean allowEmptyQuery) {
        this.query = query;
        this.initialKey = initialKey;
        this.subscription = subscription;
        this.application = application;
        this.progress = progress;
        this.allowEmptyQuery = allowEmptyQuery;
    }

    @Override
    public synchronized androidx.paging.DataSource<Integer, Book> create() {
        // The current source is returned until it is invalidated. synchronized keeps concurrent
        // callers from each building their own.
        if(dataSource == null || dataSource.isInvalid()) {
            if(allowEmptyQuery && query.length() == 0){
                dataSource = new EmptyQueryDataSource(query, initialKey, subscription, application, progress);
            } else {
                dataSource = new BookPagingSource(query, initialKey, subscription, application, progress);
            }
        }

        return dataSource;
    }
}
