package app.books;

import android.app.Application;

import androidx.lifecycle.r_2;

import h1.q_2;

import app.service.Resource;

/**
 * Takes the same constructor arguments as BookPagingSource, so the factory can create either one
 * with identical parameters.
 */
public final class EmptyQueryDataSource extends BookPagingSource {

    public EmptyQueryDataSource(String query, Integer key, nl.a_2 subscription, Application application, r_2<Resource<Void>> progress) {
        super(query, key, subscription, application, progress);
    }

    // An empty query has nothing to load, so the paging callbacks are never invoked.
    @Override
    public void c(q_2.d_2<Integer> params, q_2.a_2<Integer, Book> callback) {
    }

    /**
     * Like c, this never calls its callback.
     */
    @Override
    public void d(q_2.d_2<Integer> params, q_2.a_2<Integer, Book> callback) {
    }

    /**
     * Never calls its callback either.
     */
    @Override
    public void e(q_2.c_2<Integer> params, q_2.b_2<Integer, Book> callback) {
    }
}
