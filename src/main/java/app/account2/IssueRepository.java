package app.account2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import app.api.AttributeMapListener;
import app.api.IapProductListener;
import app.article.ArticleStartListener;
import app.di.AppComponent2;
import app.subscription.BundleStartListener;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;
import com.evsanor.pressreader.android.core.net.NetDateFormats;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import io.reactivex.Single;
import purchase.IapData;

/**
 * The payment side's access to an issue's offer: the XML get-issues command for one issue of a
 * title (the same request the issue presenter sends, app.service.IssueFetchTask), answered as a
 * GetIssuesResponse with the issue's attributes ("result" "0" = the account may read it), its
 * store products and its internal bundles.
 */
public class IssueRepository {

    public IssueRepository() {
    }

    /**
     * Asks the server for the issue of cid on issueDate under the account. A store purchase
     * (iapData, may be null) goes along with it so the server can take it; skipMessageQueue keeps
     * the server's queued messages for later. Runs when subscribed (blocking network work:
     * subscribe on an IO scheduler).
     */
    public Single<GetIssuesResponse> fetchIssues(final String cid, final Date issueDate, final boolean includeSupplements,
                                                final Service service, final IapData iapData, final boolean skipMessageQueue) {
        return Single.fromCallable(() -> {
            String body = "<CID>" + cid + "</CID><issueDate>" + NetDateFormats.createFormat().format(issueDate) + "</issueDate>"
                    + (includeSupplements ? "<include-supplements>1</include-supplements>" : "");
            String sku = null;
            String token = null;
            if (AppComponent2.getInstance().getConfig().getFeatureFlags().isGooglePlayEnabled()) {
                body = body + "<google-store>1</google-store>";
                if (iapData != null && iapData.sku != null && iapData.token != null) {
                    sku = iapData.sku;
                    token = iapData.token;
                    body = body + String.format("<sku>%s</sku>", sku) + String.format("<token>%s</token>", token);
                    if (!TextUtils.isEmpty(iapData.userId)) {
                        body = body + String.format("<userid>%s</userid>", iapData.userId);
                    }
                }
            }
            if (skipMessageQueue) {
                body = body + "<skip-message-queue>1</skip-message-queue>";
            }
            if (service.isPressDisplayService()) {
                body = body + "<advertising-id>" + AppComponent2.getInstance().deviceIdProvider.getAdvertisingId() + "</advertising-id>"
                        + "<vendor-id>" + AppComponent2.getInstance().deviceIdProvider.getAndroidId() + "</vendor-id>";
                SharedPreferences branchData = AppComponent2.getInstance().appContext.getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE);
                if (branchData.getBoolean("ForceUpdatingIds", false)) {
                    body = body + "<force-update-ids>1</force-update-ids>";
                    branchData.edit().putBoolean("ForceUpdatingIds", false).apply();
                }
            }
            HashMap<String, String> attributes = new HashMap<>();
            LinkedList products = new LinkedList<>();
            LinkedList<BundleProduct> bundles = new LinkedList<>();
            DeviceListResponse request = new DeviceListResponse("get-issues", false, false);
            request.body = body;
            request.root.getChild("issue").setStartElementListener(new AttributeMapListener(attributes));
            request.root.getChild("products").getChild("product-id").setStartElementListener(new IapProductListener(issueDate, products));
            request.root.getChild("internal-bundle-products").getChild("bundle").setStartElementListener(new BundleStartListener(bundles, 2));
            request.root.getChild("external-service").setStartElementListener(new ArticleStartListener(attributes));
            request.execute(service, null, 30000, 30000);
            // Store product ids are passed on only when no purchase went along with the request.
            return new GetIssuesResponse(attributes, products.size() > 0 && sku == null && token == null ? products : null,
                    bundles, null, includeSupplements, skipMessageQueue, false, service);
        });
    }
}
