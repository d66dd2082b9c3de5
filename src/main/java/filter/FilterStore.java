package filter;

import app.filters.FilterRepository;

/**
 * The catalog filters' store over the newspapers repository (app.di.ProviderFactory builds a new one
 * on each get() for the view graph's filter service).
 */
public final class FilterStore {
    public final FilterRepository repository;

    public FilterStore(FilterRepository repository) {
        this.repository = repository;
    }
}
