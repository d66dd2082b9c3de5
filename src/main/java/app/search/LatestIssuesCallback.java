/*
 * Kotlin one-argument function object that casts whatever it is invoked with to a resource of
 * catalog items and passes it to PublicationDetailsViewModel.handleIssues.
 */
package app.search;

import app.service.Resource;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Hands each later state of the latest issues to the view model.
 */
public final class LatestIssuesCallback extends Lambda implements Function1 {
    public final PublicationDetailsViewModel viewModel;

    public LatestIssuesCallback(PublicationDetailsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(Object result) {
        // A non-Resource argument throws ClassCastException here; the list's element type is not
        // checked.
        viewModel.handleIssues((Resource<List<CatalogItem>>) result);
        return Unit.INSTANCE;
    }
}
