package app.api;

import android.os.Bundle;

import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import java.util.List;
import java.util.concurrent.Callable;

import app.feed.items.FeedItem;
import feed.FeedProvider;
import premium.ProfilePremiumFilter;

import app.catalog5.ServiceProvider;
import dom.XmlNode;
import payment.threeds.ThreeDsResponse;

/**
 * Background request run through Single.fromCallable. The hot-spot sign-in form
 * (GiftServiceHolder, name, value) asks the current account's access with the link's credential
 * sent as the parameter {@code <name>value</name>} of the XML command request-access; the caller
 * refreshes the hotzone session once it is done. Throws on a failed request.
 * <p>
 * The subscription form (plan id, promo code, service) buys the plan offered by get-subscriptions
 * for the account: the plan's id is its product id, so it goes out as the XML command
 * purchase-bundle, confirmed, with the promo code when there is one (as PurchaseBundleTask sends a
 * bundle). The answer is a {@code ThreeDsResponse<String>} holding the reply's status text, pending
 * 3-D Secure when the status is "pending" (then with the challenge URL and order id).
 */
public final class ServiceTask implements Callable<Object> {
    public final Object holder;
    public final String name;
    public final String value;
    /** The account of the subscription form; null for the hot-spot form. */
    public final Service service;

    /**
     * Feed page step (MappingFunction kinds 4, 6 and 7, run on the main thread while online): the
     * feed and the page it loaded, and the page after its missing articles were added.
     */
    public List<FeedItem> page;
    public List<FeedItem> loaded;

    public ServiceTask(FeedProvider feed, List<FeedItem> page, List<FeedItem> loaded) {
        this.holder = feed;
        this.name = null;
        this.value = null;
        this.service = null;
        this.page = page;
        this.loaded = loaded;
    }

    public ServiceTask(GiftService.GiftServiceHolder holder, String name, String value) {
        this.holder = holder;
        this.name = name;
        this.value = value;
        this.service = null;
    }

    /** The subscription form: {@code name} is the plan id, {@code value} the promo code (or null). */
    public ServiceTask(String subscriptionId, String promoCode, Service service) {
        this.holder = null;
        this.name = subscriptionId;
        this.value = promoCode;
        this.service = service;
    }

    @Override
    public Object call() throws Exception {
        if (holder instanceof FeedProvider) {
            // The page without the articles withheld from the reader (also taken out of the feed).
            return new ProfilePremiumFilter((FeedProvider) holder, page).apply(loaded);
        }
        if (service != null) {
            return changeSubscription();
        }
        Service service = ServiceProvider.getService("ServiceTask");
        DeviceListResponse request = new DeviceListResponse("request-access", false, true);
        request.account = service;
        Bundle params = new Bundle();
        params.putString(name, value);
        request.setParams(params);
        XmlNode reply = request.execute(service);
        return reply;
    }

    private ThreeDsResponse<String> changeSubscription() throws Exception {
        DeviceListResponse request = new DeviceListResponse("purchase-bundle", false, false);
        StringBuilder fragment = new StringBuilder();
        fragment.append("<product-id>").append(TextUtils.htmlEncode(name)).append("</product-id>");
        fragment.append("<confirmed>1</confirmed>");
        if (!TextUtils.isEmpty(value)) {
            fragment.append("<promocode>").append(TextUtils.htmlEncode(value)).append("</promocode>");
        }
        final String[] reply = new String[3];
        Element root = request.root;
        root.getChild("status").setEndTextElementListener(text -> reply[0] = text);
        root.getChild("challengeUrl").setEndTextElementListener(text -> reply[1] = text);
        root.getChild("orderId").setEndTextElementListener(text -> reply[2] = text);
        request.sendAsGet = false;
        request.requestBody = request.buildRequest(service, fragment.toString())
                + "<checkout-challenge-support>1</checkout-challenge-support>";
        request.execute(service, null, 30000, 30000);
        String status = reply[0];
        return new ThreeDsResponse<>(status, "pending".equals(status), service.getName(), reply[1], reply[2], true);
    }
}
