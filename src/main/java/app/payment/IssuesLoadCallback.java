/*
 * Handles the result of an issues request for the payment view model. It clears the loading flag,
 * copies the response's attributes, products and in-app products into the view model's issue
 * response, and then either starts purchase processing or reloads issues.
 */
package app.payment;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.BiConsumer;

public final class IssuesLoadCallback<T_App, U_App> implements BiConsumer {
    public final PaymentViewModel owner;

    @Override
    public void accept(Object object, Object object2) {
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) object;
        Throwable throwable = (Throwable) object2;
        // Cleared first, so loading stops on both success and error.
        owner.loadingState.setValue(Boolean.FALSE);
        if (getIssuesResponse != null) {
            owner.getIssueResponse().setData(getIssuesResponse.attributes);
            owner.getIssueResponse().products = getIssuesResponse.products;
            GetIssuesResponse issueResponse = owner.getIssueResponse();
            List<IapProduct> iapProducts = getIssuesResponse.iapProducts;
            Objects.requireNonNull(issueResponse);
            // A null in-app product list becomes an empty LinkedList, so later code can iterate
            // and remove items without null checks.
            issueResponse.iapProducts = iapProducts == null ? new LinkedList<>() : iapProducts;
            // Only when the copied "result" attribute equals the string "0" does purchase
            // processing start with null arguments and true, returning without a reload.
            if (Intrinsics.areEqual("0", (String) owner.getIssueResponse().attributes.get("result"))) {
                owner.processPurchase(null, null, true);
                return;
            }
        }
        // Reached when the response is null or the result is not "0". Issues are then loaded again
        // with refresh set to true.
        owner.loadIssues(true);
    }

    public IssuesLoadCallback(PaymentViewModel paymentViewModel) {
        owner = paymentViewModel;
    }
}
