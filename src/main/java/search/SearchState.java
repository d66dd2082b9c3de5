package search;

/**
 * The state of a search as its observers get it; data is what the search has found so far (a
 * SearchModel.Results while its lists come in).
 */
public class SearchState {
    public Object data;
}
