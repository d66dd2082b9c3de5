/*
 * Handles a refresh of issues reached through an issue-request subscriber. When a response
 * arrives, it copies attributes, products and in-app products into the controller's issue
 * response, then always reloads issues with refresh false.
 */
package app.payment;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.BiConsumer;

public final class IssuesRefreshCallback<T_App, U_App> implements BiConsumer {
    public final IssueRequestSubscriber owner;

    @Override
    public void accept(Object object, Object object2) {
        GetIssuesResponse response = (GetIssuesResponse) object;
        Throwable throwable = (Throwable) object2;
        if (response != null) {
            owner.controller.getIssueResponse().setData(response.attributes);
            owner.controller.getIssueResponse().products = response.products;
            GetIssuesResponse in = owner.controller.getIssueResponse();
            List<IapProduct> products = response.iapProducts;
            Objects.requireNonNull(in);
            // A null in-app product list is replaced with an empty LinkedList so the field is
            // never left null.
            in.iapProducts = products == null ? new LinkedList<>() : products;
        }
        // Runs whether or not a response arrived, so a failed refresh still triggers a load.
        owner.controller.loadIssues(false);
    }

    public IssuesRefreshCallback(IssueRequestSubscriber requestSubscriber) {
        this.owner = requestSubscriber;
    }
}
