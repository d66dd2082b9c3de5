/*
 * Maps a search Resource to a display state. Idle input, or cached input without a value, becomes
 * an empty Cached, and failures keep their message. Any other outcome becomes Success(true),
 * except a successful but empty result, which becomes a Failure naming the current query.
 */
package app.search;

import app.newspaper.CommonExtensionsKt;
import app.service.Resource;
import com.evsanor.lnc.android.R;

import java.util.Collection;
import app.search2.SearchViewModel;

public final class ResultStateMapper<I, O> implements androidx.arch.core.util.Function<I, O> {
    public final SearchViewModel viewModel;

    public ResultStateMapper(SearchViewModel searchViewModel) {
        this.viewModel = searchViewModel;
    }

    @Override
    public final Object apply(Object o) {
        Resource state = (Resource) o;
        if (state instanceof Resource.Idle) {
            return new Resource.Cached<>(null, false);
        }
        // A Cached that holds a value counts as something to show, so it maps to Success(true)
        // just as fresh data does.
        if (state instanceof Resource.Cached) {
            if (((Resource.Cached) state).getValue() == null) {
                return new Resource.Cached<>(null, false);
            }
            return new Resource.Success<>(Boolean.TRUE, false);
        } else if (state instanceof Resource.Failure) {
            return new Resource.Failure<>(((Resource.Failure) state).getMessage(), false, null, false);
        } else {
            if (state instanceof Resource.Success) {
                Collection it = (Collection) ((Resource.Success) state).getValue();
                boolean isEmpty;
                // A null collection and an empty one are treated alike. For example, a Success
                // holding an empty list while the query is cat becomes a Failure: error_searching
                // formatted with cat.
                if (it == null || it.isEmpty()) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }
                if (isEmpty) {
                    String format = CommonExtensionsKt.getAppString(this.viewModel, R.string.error_searching);
                    String message = String.format(format, new Object[]{this.viewModel.getCurrentQuery()});
                    return new Resource.Failure<>(message, false, null, false);
                }
            }
            return new Resource.Success<>(Boolean.TRUE, false);
        }
    }
}
