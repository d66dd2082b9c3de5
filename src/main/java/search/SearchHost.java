package search;

/**
 * The in-issue search of the page viewer: the reader starts a search through it (its listener
 * takes the search and shows it), it holds the search shown and tells its owner when that search
 * changes.
 */
public class SearchHost {

    /** Asked when the reader starts a search; true when the search is taken (shown by the host). */
    public interface SearchListener {
        boolean onSearch(SearchRequest request);
    }

    /** The search shown now; null before the first one. */
    public SearchRequest request;
    public SearchListener listener;
    private final Runnable onChanged;

    /** onChanged runs after each attach (the owner redraws its highlights). */
    public SearchHost(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    /** Starts a search: the listener takes it; false when there is none or it refuses. */
    public boolean search(SearchRequest request) {
        return listener != null && listener.onSearch(request);
    }

    /** Makes request the search shown and tells the owner. */
    public void attach(SearchRequest request) {
        this.request = request;
        onChanged.run();
    }
}
