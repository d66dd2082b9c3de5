/*
 * Click callback that binds the interests view to the home screen view model for the given
 * lifecycle owner. The clicked view is only checked for null and plays no other part.
 */
package app.details;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.internal.Intrinsics;
import app.search.HomeScreenContract;
import kotlin.jvm.functions.Function1;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class InterestsClickHandler extends Lambda implements Function1 {

    public final SearchResultsInterestsView view;


    public final HomeScreenContract viewModel;

    public final LifecycleOwner lifecycleOwner;

    public InterestsClickHandler(SearchResultsInterestsView view, LifecycleOwner lifecycleOwner, HomeScreenContract viewModel) {
    super(1);
        this.view = view;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object b) {
        View it =(View) b;
        Intrinsics.checkNotNullParameter(it, "it");
        SearchResultsInterestsView.bind(view, lifecycleOwner, viewModel);
        return Unit.INSTANCE;
    }

}
