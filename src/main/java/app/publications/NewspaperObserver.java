/*
 * Reacts to the catalog item shown on the publication details screen. It first fills the masthead:
 * a view-model title is used as text, otherwise the item's image is fetched in the background,
 * otherwise the item's own title is used as text. It then loads the item into the web viewer and
 * refreshes subscribe visibility. In compact mode it also opens the issue in the reader with ads
 * hidden, building the NewspaperInfo from the item and from view-model state.
 */
package app.publications;

import android.content.res.Resources;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import app.newspaper.ReaderActivity;
import app.catalog.ImageInfo;
import app.details.TextViewUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.search.PublicationDetailsContract;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.view.ValueSequence;
import com.evsanor.pressreader.android.view.WebViewerLayout;
import issue.open.IssueOpener;
import issue.open.NewspaperLauncher;

public final class NewspaperObserver implements androidx.lifecycle.Observer<CatalogItem> {

    public final PublicationDetailsFragment viewController;

    public NewspaperObserver(PublicationDetailsFragment publicationDetailsFragment) {
        this.viewController = publicationDetailsFragment;
    }

    @Override
    public void onChanged(CatalogItem catalogItem) {
        PublicationDetailsFragment publicationDetailsFragment = this.viewController;
        CatalogItem newspaper = catalogItem;
        // A null item throws here, so this observer expects only non-null emissions.
        Intrinsics.checkNotNullExpressionValue(newspaper, "newspaper");
        PublicationDetailsContract searchViewModel4 = publicationDetailsFragment.viewModel;
        // The fragment's viewModel must be set before this observer fires; otherwise an
        // uninitialized-property exception is thrown.
        if (searchViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // A view-model title takes priority over both the item's image and the item's title.
        if (searchViewModel4.getTitle() != null) {
            TextView textView = publicationDetailsFragment.mastheadView;
            if (textView != null) {
                PublicationDetailsContract searchViewModel42 = publicationDetailsFragment.viewModel;
                if (searchViewModel42 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                TextViewUtils.setImageOrText(textView, "", searchViewModel42.getTitle());
            }
        } else if (newspaper.imageInfo != null) {
            Resources resources = publicationDetailsFragment.getResources();
            // When the fragment has no resources the size falls back to a literal 48, used as is
            // with no density conversion.
            int dimensionPixelOffset = resources != null ? resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height) : 48;
            // The fetch is added to the fragment's subscription, which holds it from then on.
            // Results are switched to the main thread before MastheadImageConsumer receives them
            // together with the item.
            publicationDetailsFragment.getSubscription().add(ImageInfo.ImageFetcher.fetchImage(newspaper.imageInfo.whiteImageId, dimensionPixelOffset).observeOn(AndroidSchedulers.mainThread()).subscribe(new MastheadImageConsumer<>(publicationDetailsFragment, newspaper)));
        } else {
            TextView textView3 = publicationDetailsFragment.mastheadView;
            if (textView3 != null) {
                TextViewUtils.setImageOrText(textView3, "", newspaper.title);
            }
        }
        WebViewerLayout webViewerLayout = this.viewController.webViewer;
        if (webViewerLayout != null) {
            webViewerLayout.loadPageContent(ValueSequence.ORDER, newspaper, 0);
        }
        // Subscribe visibility is refreshed after every item change, whichever masthead branch
        // ran.
        PublicationDetailsFragment.updateSubscribeVisibility(this.viewController);
        // The reader is opened on every emission in compact mode, not just the first, using the
        // item id and the view model's getLastUpdated() as issue date.
        if (PublicationDetailsFragment.getViewModel(this.viewController).isCompact()) {
            NewspaperInfo newspaperInfo = new NewspaperInfo();
            newspaperInfo.newspaperId = newspaper.id;
            newspaperInfo.issueDate = PublicationDetailsFragment.getViewModel(this.viewController).getLastUpdated();
            Service service = (Service) PublicationDetailsFragment.getViewModel(this.viewController).getServiceState().getValue();
            String serviceName;
            // The view model's current service name is preferred; the item's own service name is
            // used when there is no service or the service has no name.
            if (service == null || (serviceName = service.getName()) == null) {
                serviceName = newspaper.getServiceName();
            }
            newspaperInfo.serviceName = serviceName;
            newspaperInfo.edition = newspaper.getEdition();
            ReaderActivity activityAsBase = this.viewController.getActivityAsBase();
            IssueOpener.OpenOptions openOptions = new IssueOpener.OpenOptions(newspaperInfo);
            // Ads are hidden for issues opened this way; null is passed as the launcher's last
            // argument.
            openOptions.hideAds = true;
            NewspaperLauncher.open(activityAsBase, openOptions, null);
        }
    }
}
