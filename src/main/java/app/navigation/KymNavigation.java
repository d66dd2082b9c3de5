/*
 * AppNavigation variant that keeps web content inside the app. openTrialController builds a
 * purchase URL from the issue data in the Bundle and pushes it in KymWebViewerViewController.
 * launchExternalWebViewer finds the Router hosting the given Context and passes the URL to
 * pushContentController, which pushes the same viewer. Because AppNavigation.pushArticleController
 * calls launchExternalWebViewer, its web-registration path also ends up in this in-app viewer.
 */
package app.navigation;

import android.content.Context;
import android.os.Bundle;

import app.newsfeed.WebViewerFragment;

import app.nav.ViewNavigator;

import app.navigation2.NavigationRouter;

import app.service.ServiceReachabilityManager;
import app.service.ServiceRepository;

import app.settings2.AppConfig;

import app.strings.StringProvider;

import app.filters.FilterRepository;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebViewerViewController;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class KymNavigation extends AppNavigation {

    /**
     * Supplies the localized label for the buy button, which is embedded in the purchase URL.
     */
    public final StringProvider stringProvider;
    /**
     * Resolves a newspaper CatalogItem by cid, which supplies the domain segment of the purchase
     * URL.
     */
    public final FilterRepository newspaperProvider;

    public KymNavigation(final Context context, final AppConfig appConfiguration, final StringProvider stringProvider, final FilterRepository newspaperProvider, final ServiceRepository serviceManager, final ServiceReachabilityManager serviceReachability, final NavigationRouter viewControllerFactory) {
        super(context, appConfiguration, serviceManager, serviceReachability, viewControllerFactory);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(newspaperProvider, "newspaperProvider");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        Intrinsics.checkNotNullParameter(serviceReachability, "serviceReachability");
        Intrinsics.checkNotNullParameter(viewControllerFactory, "viewControllerFactory");
        this.stringProvider = stringProvider;
        this.newspaperProvider = newspaperProvider;
    }

    @Override
    public void openTrialController(final Router router, final Bundle bundle) {
        String domain;
        GetIssuesResponse options;
        // The issue data is read from the get_issues_result parcelable. A null bundle or a missing
        // key leaves options null, which then makes cid and the date null too.
        if (bundle != null) {
            options = (GetIssuesResponse) bundle.getParcelable("get_issues_result");
        } else {
            options = null;
        }
        final String buyButtonLabel = this.stringProvider.getString(StringProvider.StringKey.BUY);
        final Bundle data = new Bundle();
        String cid;
        if (options != null) {
            cid = options.getCid();
        } else {
            cid = null;
        }
        // The lookup runs even when cid is null; a null result throws on the next line.
        final CatalogItem newspaper = this.newspaperProvider.getNewspaper(cid);
        Intrinsics.checkNotNullExpressionValue(newspaper, "newspaper");
        // The domain segment uses externalId, then alternateId, and finally cid when both are
        // null.
        final String externalId = newspaper.externalId;
        if (externalId != null) {
            domain = externalId;
        } else {
            domain = newspaper.alternateId;
        }
        String domain2;
        if ((domain2 = domain) == null) {
            domain2 = cid;
        }
        String lastIssueDate;
        if (options != null) {
            final Date issueDate = options.getIssueDate();
            lastIssueDate = null;
            if (issueDate != null) {
                // The date is formatted as eight ASCII digits, year then month then day. Locale.US
                // keeps the digits Western regardless of the device locale.
                lastIssueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate);
            }
        } else {
            lastIssueDate = null;
        }
        // The one-argument encode uses the platform default charset and turns spaces into '+', so
        // "Buy now" becomes "Buy+now".
        final String encoded = URLEncoder.encode(buyButtonLabel);
        // String concatenation writes a null cid, domain or date into the path as the literal text
        // "null".
        data.putString(WebViewerFragment.EXTRA_URL, "https://shop.example/appInterface/appPurchase/" + domain2 + "/" + cid + "/" + lastIssueDate + "/" + encoded);
        if (router != null) {
            final KymWebViewerViewController controller = new KymWebViewerViewController(data);
            Intrinsics.checkNotNullParameter(controller, "controller");
            final RouterTransaction transaction = RouterTransaction.with(controller);
            // Unlike pushContentController, this push uses the animated transition from
            // createTransition(true).
            transaction.pushChangeHandler(this.createTransition(true));
            router.pushController(transaction);
        }
    }

    @Override
    public void launchExternalWebViewer(final Context context, final String url) {
        // findHostRouter can yield null; pushContentController then pushes nothing.
        final Router hostRouter = ViewNavigator.ContextHelper.findHostRouter(context);
        final Bundle data = new Bundle();
        data.putString(WebViewerFragment.EXTRA_URL, url);
        this.pushContentController(hostRouter, data);
    }

    @Override
    public void pushContentController(final Router router, final Bundle bundle) {
        if (router != null) {
            // No change handlers are set on this transaction, so Conductor's defaults apply.
            final KymWebViewerViewController controller = new KymWebViewerViewController(bundle);
            final RouterTransaction routerTransaction = RouterTransaction.with(controller);
            router.pushController(routerTransaction);
        }
    }

}
