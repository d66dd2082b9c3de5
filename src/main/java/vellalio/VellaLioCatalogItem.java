/*
 * Catalog issue item that passes its newspaper, subscription, base URL and filter coordinates to
 * IssueItem and fixes the filter mode to All.
 */
package vellalio;

import android.content.Context;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.library.IssueItem;

import app.service.ServiceDetails;

import io.reactivex.disposables.CompositeDisposable;

public final class VellaLioCatalogItem extends IssueItem {
    @Override
    public void openIssue(Context context, boolean shouldSubscribe) {
    }

    public VellaLioCatalogItem(ServiceDetails newspaper, CompositeDisposable subscription, String baseUrl, int filterX, int filterY) {
        // filterX and filterY pass through unchanged; only the filter mode is fixed here.
        super(newspaper, subscription, baseUrl, filterX, filterY, NewspaperFilter.FilterMode.All);
    }
}
