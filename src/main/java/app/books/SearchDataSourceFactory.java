package app.books;

import android.app.Application;

import androidx.lifecycle.r_2;

import app.service.Resource;

/**
 * Builds one source per factory. An empty query with allowEmptyQuery set gets a source that loads
 * nothing; every other query is searched.
 */
public final class SearchDataSourceFactory extends h1.b_2.b_3<Integer, Book> {
    public final String query;
    public final Integer initialKey;
    public BookPagingSource dataSource;
    public final nl.a_2 subscription;
    public final Application application;
    public final r_2<Resource<Void>> progress;
    public final boolean allowEmptyQuery;

    public SearchDataSourceFactory(String query, Integer initialKey, nl.a_2 subscription, Application application, r_2<Resource<Void>> progress, boolean allowEmptyQuery) {
        this.query = query;
        this.initialKey = initialKey;
        this.subscription = subscription;
        this.application = application;
        this.progress = progress;
        this.allowEmptyQuery = allowEmptyQuery;
    }

    @Override
    public synchronized h1.b_2<Integer, Book> a() {
        // The first source built is returned on every later call. synchronized keeps concurrent
        // callers from each building their own.
        if(dataSource == null) {
            if(allowEmptyQuery && query.length() == 0){
                dataSource = new EmptyQueryDataSource(query, initialKey, subscription, application, progress);
            } else {
                dataSource = new BookPagingSource(query, initialKey, subscription, application, progress);
            }
        }

        return dataSource;
    }
}
