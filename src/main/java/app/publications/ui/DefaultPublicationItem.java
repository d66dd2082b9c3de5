/*
 * A newspaper cell whose open action runs the base behaviour and then reports a search publication
 * click to analytics.
 */
package app.publications.ui;

import android.content.Context;

import app.di.AppComponent2;
import app.newspaper.cells.NewspaperCell;
import app.service.ServiceDetails;
import io.reactivex.disposables.CompositeDisposable;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultPublicationItem extends NewspaperCell {

    public DefaultPublicationItem(PublicationAdapter publicationAdapter, CatalogItem catalogItem, ServiceDetails serviceDetails, CompositeDisposable subscription2, String str, int i, int i2) {
        // Only the service details, subscription, string and two ints reach the base cell; the
        // other base arguments are fixed.
        super(serviceDetails, subscription2, str, i, i2, false, false, false, null, 480);
    }

    @Override
    public void openIssue(Context context, boolean z) {
        super.openIssue(context, z);
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        // Tracked after the base open, so the event is sent only when super.openIssue returns
        // without throwing.
        serviceLocator.analyticsTracker.trackSearchPublicationClick(false);
    }
}
