/*
 * Callable that sends a bundle purchase request for the owner's service and returns the parsed
 * status. It writes the product id and a confirmed flag into the request, and adds one cid element
 * when an issue id is given. It then registers listeners that copy the response's status, prices,
 * discount, challenge URL and order id into a fresh status object. After the request runs, the
 * status is returned whatever it says, and a BundlePurchased event is posted on the event bus only
 * on success.
 */
package app.service;

import android.sax.Element;
import android.text.TextUtils;
import android.util.Pair;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import kotlin.jvm.internal.Intrinsics;
import app.api.PurchaseStatusCodeListener;
import app.api.PurchaseStatusFlexibleListener;
import app.api.PurchaseStatusIdListener;
import app.api.PurchaseStatusTokenListener;
import app.api.ChallengeUrlListener;
import app.api.TextFieldSetter;
import app.api.TextSetterListener;
import app.bundles.BundleItem;
import app.bundles.SectionItem;
import app.bundles.ServiceStatus;
import app.bus.EventBus;
import dates.DateFormats;
import app.events.BundlePurchased;
import kotlin.collections.CollectionsKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class PurchaseBundleTask<V> implements Callable {
    public final PurchaseErrorHandler owner;
    public final int productId;
    public final String issueId;
    public final Date issueDate;

    @Override
    public Object call() throws Exception {
        Service service = owner.service;
        int productId = this.productId;
        String issueId = this.issueId;
        Date issueDate = this.issueDate;
        Intrinsics.checkNotNullParameter(service, "service");
        // The issue list exists only when issueId is non-null, and it then holds exactly one pair;
        // a null issueId leaves list null, so no cid element is written.
        Pair pair = issueId != null ? new Pair(issueId, issueDate) : null;
        List list = pair != null ? CollectionsKt.listOf(pair) : null;
        DeviceListResponse response = new DeviceListResponse("purchase-bundle", false, false);
        StringBuilder builder = new StringBuilder();
        builder.append("<product-id>");
        builder.append(productId);
        builder.append("</product-id>");
        builder.append("<confirmed>");
        builder.append(1);
        builder.append("</confirmed>");
        SimpleDateFormat simpleDateFormat = DateFormats.dateFormat;
        if (!TextUtils.isEmpty(null)) {
            builder.append("<promocode>").append((String) null).append("</promocode>");
        }
        // z records whether an issue was given; it decides both whether cid is written and which
        // status subtype parses the response.
        boolean z = list != null;
        if (z) {
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Intrinsics.checkNotNull(list);
            for (Pair pair2 : (List<Pair>) list) {
                String str = (String) pair2.first;
                Date date = (Date) pair2.second;
                // The only pair is built from issueId itself, so this is always true and the
                // element carries main-title='1'.
                boolean z2 = issueId != null && Intrinsics.areEqual(issueId, str);
                StringBuilder cidBuilder = new StringBuilder("<cid ");
                cidBuilder.append(z2 ? "main-title='1'" : "");
                String sb = cidBuilder.toString();
                // For issue id "abc" with a date, the output is <cid main-title='1'
                // issue-date="...">abc</cid>, with the date in yyyy-MM-dd form; without a date it
                // is <cid main-title='1'>abc</cid>.
                if (date != null) {
                    builder.append(sb);
                    builder.append(" issue-date=\"");
                    builder.append(simpleDateFormat2.format(date));
                    builder.append("\">").append(str).append("</cid>");
                } else {
                    builder.append(sb).append(">").append(str).append("</cid>");
                }
            }
        }
        // An issue-specific purchase parses into a SectionItem and a plain bundle purchase into a
        // BundleItem; both are ServiceStatus, so the same listeners work for either.
        ServiceStatus serviceStatus = z ? new SectionItem() : new BundleItem();
        Element root = response.root;
        // Listeners are attached before execute so the parser fills the status while it reads the
        // response.
        root.getChild("status").setEndTextElementListener(new TextFieldSetter(serviceStatus));
        root.getChild("full-price").setEndTextElementListener(new PurchaseStatusIdListener(serviceStatus));
        root.getChild("discount").setEndTextElementListener(new PurchaseStatusTokenListener(serviceStatus));
        root.getChild("adjusted-price").setEndTextElementListener(new PurchaseStatusCodeListener(serviceStatus));
        root.getChild("price").setEndTextElementListener(new PurchaseStatusFlexibleListener(serviceStatus));
        root.getChild("challengeUrl").setEndTextElementListener(new ChallengeUrlListener(serviceStatus));
        root.getChild("orderId").setEndTextElementListener(new TextSetterListener(serviceStatus));
        String request1 = builder.toString();
        // The request goes out as a body, not a GET. The challenge-support element is appended
        // after what buildRequest returns for the service and the body built above.
        response.sendAsGet = false;
        response.requestBody = response.buildRequest(service, request1) + "<checkout-challenge-support>1</checkout-challenge-support>";
        response.execute(service, null, 30000, 30000);
        // A failed status is still returned to the caller; only a success is announced on the bus.
        if (serviceStatus.isOk()) {
            EventBus eventBus = EventBus.INSTANCE;
            eventBus.post(new BundlePurchased(serviceStatus));
        }
        return serviceStatus;
    }

    public PurchaseBundleTask(PurchaseErrorHandler purchaseErrorHandler, int i, String str, Date date) {
        this.owner = purchaseErrorHandler;
        this.productId = i;
        this.issueId = str;
        this.issueDate = date;
    }
}
