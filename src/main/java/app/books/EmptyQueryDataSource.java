/*
 * A BookPagingSource variant whose three load methods return without doing anything, so it never
 * produces a page. The constructor passes every argument unchanged to BookPagingSource.
 */
package app.books;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.PageKeyedDataSource;

import app.service.Resource;

public final class EmptyQueryDataSource extends BookPagingSource {

    /**
     * No state is kept here. The query, key, subscription, application and progress holder all go
     * to the superclass.
     */
    public EmptyQueryDataSource(String query, Integer key, io.reactivex.disposables.CompositeDisposable subscription, Application application, MutableLiveData<Resource<Void>> progress) {
        super(query, key, subscription, application, progress);
    }

    // An empty query has nothing to load, so the paging callbacks are never invoked.
    @Override
    public void loadAfter(PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, Book> callback) {
    }

    @Override
    public void loadBefore(PageKeyedDataSource.LoadParams<Integer> params, PageKeyedDataSource.LoadCallback<Integer, Book> callback) {
    }

    @Override
    public void loadInitial(PageKeyedDataSource.LoadInitialParams<Integer> params, PageKeyedDataSource.LoadInitialCallback<Integer, Book> callback) {
    }
}
