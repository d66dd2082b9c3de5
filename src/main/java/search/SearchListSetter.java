/*
 * An RxJava Function that takes a loaded list, writes it into one of four list fields of the
 * search state's Results, and returns that same state object so the chain can emit it.
 */
package search;

import com.evsanor.pressreader.android.search.SearchModel;

import java.util.List;

import io.reactivex.functions.Function;

/* Stores a loaded list into the search results slot selected by mode and returns the state. */
public final class SearchListSetter implements Function {
    public final int mode;
    public final SearchModel.Loader loader;

    public SearchListSetter(SearchModel.Loader loader, int mode) {
        this.mode = mode;
        this.loader = loader;
    }

    @Override
    public final Object apply(Object obj) {
        // The mode picks the field: 0 is fourthItems, 1 is thirdItems, 2 is firstItems, and any
        // other value, such as 3 or -1, is secondItems.
        switch (this.mode) {
            case 0: {
                // The state is read again from the loader's outer object on every call and changed
                // in place. Its data must be a SearchModel.Results, or the cast throws
                // ClassCastException.
                SearchState state = this.loader.outer.state;
                ((SearchModel.Results) state.data).fourthItems = (List) obj;
                return state;
            }
            case 1: {
                SearchState state = this.loader.outer.state;
                ((SearchModel.Results) state.data).thirdItems = (List) obj;
                return state;
            }
            case 2: {
                SearchState state = this.loader.outer.state;
                ((SearchModel.Results) state.data).firstItems = (List) obj;
                return state;
            }
            default: {
                SearchState state = this.loader.outer.state;
                ((SearchModel.Results) state.data).secondItems = (List) obj;
                return state;
            }
        }
    }
}
