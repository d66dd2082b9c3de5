package search;

/**
 * The in-issue search of the page viewer: it holds the search the reader started (the request
 * whose text the page views highlight) and tells its owner when that search changes.
 */
public class SearchHost {

    /** Asked when the reader starts a search; true when the search is taken (shown by the host). */
    public interface SearchListener {
        boolean onSearch(SearchRequest request);
    }

    /** The search shown now; null before the first one. */
    public SearchRequest request;
    private final Runnable onChanged;

    /** onChanged runs after each attach (the owner redraws its highlights). */
    public SearchHost(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    /** Makes request the search shown and tells the owner. */
    public void attach(SearchRequest request) {
        this.request = request;
        onChanged.run();
    }

    /** The text searched for; null without a search. */
    public String getQuery() {
        return request != null ? request.getText() : null;
    }
}
