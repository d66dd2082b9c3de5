package ub;

import app.api.ReadArticlesClient;

/**
 * API client of the composition root (AppComponent2.getApiClient()); built by the graph
 * over the read-articles client, one per process.
 */
public final class ApiClient {
    public final ReadArticlesClient readArticlesClient;

    public ApiClient(ReadArticlesClient readArticlesClient) {
        this.readArticlesClient = readArticlesClient;
    }
}
