package search;

/**
 * One article search: the request, the page size and where it was started from.
 */
public class SearchParams {
    public final SearchRequest params;
    public final int limit;
    public final String source;

    public SearchParams(SearchRequest params, int limit, String source) {
        this.params = params;
        this.limit = limit;
        this.source = source;
    }
}
