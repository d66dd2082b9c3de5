/*
 * Connects the interests view's item list to Glide for image loading and to the host for item
 * selection.
 */
package app.details;

import android.graphics.Bitmap;

import app.di.AppComponent2;
import java.util.concurrent.Executor;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.model.Interest;
import app.search.HomeScreenContract;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;

public final class SearchInterestsBridge implements ImageLoadController.ImageLoadListener {
    public final SearchResultsInterestsView view;

    public SearchInterestsBridge(SearchResultsInterestsView searchResultsInterestsView) {
        this.view = searchResultsInterestsView;
    }

    /**
     * str is the image source and i11 the target width. The bitmap reaches the callback through
     * InterestImageTarget when Glide finishes, and the load is tied to the view's context.
     */
    @Override
    public final void loadImage(String str, int i11, Function1<? super Bitmap, Unit> callback) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this.view.getContext()).asBitmap().load(str);
        // The height is left open so the image keeps its aspect ratio at the given width.
        requestBuilder.into(new InterestImageTarget(callback, i11, i11, Integer.MIN_VALUE));
    }

    /**
     * The interests flag in user settings is turned off even when the host is gone and nothing was
     * selected.
     */
    @Override
    public final void onItemTapped(Interest interest) {
        HomeScreenContract homeScreenContract = view.getHostRef().get();
        if (homeScreenContract != null) {
            homeScreenContract.selectItem(interest);
        }
        AppComponent2.getInstance().getUserSettings().setShowInterests(false);
    }
}
