/*
 * Background callable for an AuthPresenter, where kind picks the job: kind 0 resolves the
 * subscription state of the presenter's service, and any other kind fetches issue details. Both
 * jobs read the presenter's shared AuthState and can fill in its service from the catalog when it
 * is missing. The issue fetch builds an XML body from that state and registers element listeners
 * that collect attributes, products and bundles during parsing. It then executes the request and
 * wraps what was collected in a GetIssuesResponse. call() blocks on the network and can sleep for
 * up to five seconds, so it belongs on a worker thread.
 */
package app.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.api.AttributeMapListener;
import app.api.IapProductListener;
import app.api.SubscriptionRepository;
import app.article.ArticleStartListener;
import app.di.AppComponent2;
import app.subscription.BundleStartListener;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;
import com.evsanor.pressreader.android.core.net.NetDateFormats;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import purchase.IapData;
import app.filters.FilterRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Callable;

public final class IssueFetchTask implements Callable {
    public final int kind;
    public final AuthPresenter owner;

    @Override
    public final Object call() throws Exception {
        int kind = this.kind;
        Service service = null;
        Object result = null;
        switch (kind) {
            case 0:
                {
                    // Resolves the subscription state of the presenter's service
                    AuthPresenter presenter = this.owner;
                    AuthPresenter.AuthState state = presenter.state;
                    Service stateService = state.service;
                    SubscriptionState subscriptionState;
                    // With no service chosen yet, the catalog item for the cid is looked up. Only
                    // an item with exactly one service supplies a service; otherwise null is
                    // passed to applyCatalogItem along with an empty list.
                    if (stateService == null) {
                        CatalogItem catalogItem = presenter.filterRepository.findCatalogItem(state.cid);
                        if (catalogItem.getServices().size() == 1) {
                            service = (Service) catalogItem.getServices().get(0);
                            result = service;
                        }
                        AuthPresenter.applyCatalogItem(catalogItem, service, new ArrayList<>(), presenter.state);
                        // The status is fetched for the service that applyCatalogItem left in the
                        // presenter's state, not for the local variable.
                        subscriptionState = SubscriptionRepository.fetchSubscriptionStatus(presenter.state.service);
                    } else {
                        // A subscription state already held in the state is reused; only when it
                        // is absent is it fetched for the stored service.
                        subscriptionState = state.subscriptionState;
                        if (subscriptionState == null) {
                            subscriptionState = SubscriptionRepository.fetchSubscriptionStatus(stateService);
                        }
                    }
                    return subscriptionState;
                }
            default:
                {
                    AuthPresenter presenter = this.owner;
                    AuthPresenter.AuthState state = presenter.state;
                    IssueDateInfo issueDate = state.issueDate;
                    // Without an issue date there is nothing to request, and null is returned.
                    if (issueDate != null) {
                        String cid = state.cid;
                        Date date = issueDate.date;
                        boolean includeSupplements = state.includeSupplements;
                        Service issueService = state.service;
                        IapData iapData = presenter.iapData;
                        boolean skipMessageQueue = state.skipMessageQueue;
                        HashMap<String, String> attributes = new HashMap<>();
                        // The body is built from XML fragments appended in order: the cid, then
                        // the issue date formatted by NetDateFormats, then the supplements element
                        // only when it is requested.
                        String body = new StringBuilder().append("<CID>").append(cid).append("</CID><issueDate>")
                                .append(NetDateFormats.createFormat().format(date))
                                .append("</issueDate>").append(includeSupplements ? "<include-supplements>1</include-supplements>" : "")
                                .toString();
                        String sku;
                        String token;
                        // Store purchase elements are added only when the store flag is on and
                        // both sku and token are non-null; the user id is added only when it is
                        // non-empty. sku and token keep iapData's values whenever iapData is
                        // present, and they later decide whether products reach the response.
                        if (AppComponent2.getInstance().getConfig().getFeatureFlags().isGooglePlayEnabled()) {
                            body = body + "<google-store>1</google-store>";
                            if (iapData != null) {
                                sku = iapData.sku;
                                token = iapData.token;
                                if (sku != null && token != null) {
                                    String withSku = body + String.format("<sku>%s</sku>", sku);
                                    body = withSku + String.format("<token>%s</token>", token);
                                    if (!TextUtils.isEmpty(iapData.userId)) {
                                        body = body + String.format("<userid>%s</userid>", iapData.userId);
                                    }
                                }
                            } else {
                                sku = null;
                                token = null;
                            }
                        } else {
                            sku = null;
                            token = null;
                        }
                        if (skipMessageQueue) {
                            body = body + "<skip-message-queue>1</skip-message-queue>";
                        }
                        // Advertising and device ids are sent only for services whose
                        // isPressDisplayService returns true.
                        if (issueService.isPressDisplayService()) {
                            String withAdvertisingId = body + "<advertising-id>" + AppComponent2.getInstance().deviceIdProvider.getAdvertisingId() + "</advertising-id>";
                            body = withAdvertisingId + "<vendor-id>" + AppComponent2.getInstance().deviceIdProvider.getAndroidId() + "</vendor-id>";
                            SharedPreferences branchData = AppComponent2.getInstance().appContext
                                    .getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE);
                            // The force-update flag is one-shot: it is cleared right after being
                            // added, so later requests leave it out.
                            if (branchData.getBoolean("ForceUpdatingIds", false)) {
                                body = body + "<force-update-ids>1</force-update-ids>";
                                branchData.edit().putBoolean("ForceUpdatingIds", false).apply();
                            }
                        }
                        // The listeners must be attached before execute so that parsing fills the
                        // collections. The issue and external-service listeners both write into
                        // the same attributes map.
                        DeviceListResponse request = new DeviceListResponse("get-issues", false, false);
                        request.body = body;
                        request.root.getChild("issue").setStartElementListener(new AttributeMapListener(attributes));
                        LinkedList products = new LinkedList<>();
                        LinkedList<BundleProduct> bundles = new LinkedList<>();
                        request.root.getChild("products").getChild("product-id").setStartElementListener(new IapProductListener(date, products));
                        request.root.getChild("internal-bundle-products").getChild("bundle")
                                .setStartElementListener(new BundleStartListener(bundles, 2));
                        request.root.getChild("external-service").setStartElementListener(new ArticleStartListener(attributes));
                        // The collected maps are read right after this call, and 30000 is passed
                        // for both timeout arguments.
                        request.execute(issueService, null, 30000, 30000);
                        GetIssuesResponse response;
                        // Parsed products are passed on only when at least one exists and neither
                        // sku nor token was taken from iapData. For example, three parsed products
                        // with an iapData sku give null.
                        response = new GetIssuesResponse(attributes, products.size() > 0 && sku == null && token == null ? products : null,
                                bundles, null, includeSupplements, skipMessageQueue, false, issueService);
                        response.callback = presenter.issuesCallback;
                        // A result attribute equal to "0" takes this path. The library entry for
                        // the service is refreshed under the library's lock, and the item for this
                        // cid and date has its pending flags cleared.
                        if ("0".equals(attributes.get("result"))) {
                            MyLibrary myLibrary = presenter.myLibrary;
                            Service currentService = presenter.state.service;
                            synchronized (myLibrary) {
                                myLibrary.updateService(currentService, false);
                            }
                            MyLibrary library = presenter.myLibrary;
                            AuthPresenter.AuthState current = presenter.state;
                            // The item is looked up again from the current state, keyed by cid and
                            // issue date.
                            LibraryItem libraryItem = library.getItem(current.cid, current.issueDate.date);
                            if (libraryItem != null) {
                                libraryItem.pendingIssues = false;
                                libraryItem.pendingSync = false;
                            }
                            // Waits up to five seconds for the library item to become ready
                            for (long remaining = 5000L; !Thread.currentThread().isInterrupted() && libraryItem != null && !libraryItem.isReady()
                                    && remaining > 0L; remaining -= 250L) {
                                Thread.sleep(250L);
                            }
                        } else {
                            // On any other result, the issue title comes from the catalog item for
                            // the service and cid, or is an empty string when none matches.
                            FilterRepository repository = presenter.filterRepository;
                            AuthPresenter.AuthState current = presenter.state;
                            CatalogItem catalogItem = repository.getCatalogItem(current.service, current.cid);
                            response.attributes.put("issue-title", catalogItem != null ? catalogItem.title : "");
                        }
                        // Both outcomes return the response, with its callback already set to the
                        // presenter's issuesCallback.
                        result = response;
                    }
                    return result;
                }
        }
    }

    public IssueFetchTask(AuthPresenter authPresenter, int i) {
        this.kind = i;
        this.owner = authPresenter;
    }
}
