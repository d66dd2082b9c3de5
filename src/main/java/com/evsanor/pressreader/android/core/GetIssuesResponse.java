package com.evsanor.pressreader.android.core;

import android.os.Parcel;
import android.os.Parcelable;

import app.service.AuthPresenter;
import com.android.billingclient.api.ProductDetails;
import com.evsanor.pressreader.android.core.net.NetDateFormats;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The reply of the XML get-issues command for one issue: the attributes of its issue element
 * (result, cid, issue-date, issue-id, title, price, price-currency, ...; "result" "0" means the
 * account may read it), and, when it must be bought, the store products (products/product-id) and
 * the internal bundles (internal-bundle-products/bundle) that sell it.
 */
public class GetIssuesResponse implements Parcelable {
    /** Attributes of the issue element (and of external-service); issue-title is added for unpaid issues. */
    public final HashMap<String, String> attributes;
    /** Store products offering the issue; never null after the constructor. */
    public List<IapProduct> iapProducts;
    /** Internal bundles offering the issue; never null after the constructor. */
    public List<BundleProduct> products;
    public Service service;
    public boolean includeSupplements;
    public boolean skipMessageQueue;
    public boolean landscape;
    /** Set when the bought issue is not to be downloaded afterwards. */
    public boolean skipDownload;
    /** Set once the store purchase of this issue is known to be acknowledged. */
    public boolean acknowledged;
    /** Who is told about this reply; not kept across a parcel. */
    public AuthPresenter.IssuesCallback callback;
    /** The store product the order is for: the first of iapProducts, else the product-id attribute. */
    public String productId;
    /** is-free="1": the issue costs nothing. */
    public boolean isFree;
    /** is-sponsored="1": a sponsor pays for the issue. */
    public boolean isSponsored;
    /** Set when the issue is to be opened once its order has completed. */
    public boolean openAfterPurchase;
    /** Offer options the issue element carries as attributes. */
    public final Options options = new Options();

    private ArrayList<String> skus;
    private List<IapProduct> skusSource;

    /**
     * skus: the store ids of iapProducts in order; null takes them from iapProducts.
     */
    public GetIssuesResponse(HashMap<String, String> attributes, List<IapProduct> iapProducts,
                             List<BundleProduct> products, List<String> skus, boolean includeSupplements,
                             boolean skipMessageQueue, boolean landscape, Service service) {
        this.attributes = attributes != null ? attributes : new HashMap<>();
        this.iapProducts = iapProducts != null ? iapProducts : new LinkedList<>();
        this.products = products != null ? products : new LinkedList<>();
        if (skus != null) {
            this.skus = new ArrayList<>(skus);
            this.skusSource = this.iapProducts;
        }
        this.includeSupplements = includeSupplements;
        this.skipMessageQueue = skipMessageQueue;
        this.landscape = landscape;
        this.service = service;
        readOrderAttributes();
    }

    /** Sets productId, isFree and isSponsored from the attributes and store products. */
    private void readOrderAttributes() {
        productId = !iapProducts.isEmpty() ? iapProducts.get(0).sku : attributes.get("product-id");
        isFree = "1".equals(attributes.get("is-free"));
        isSponsored = "1".equals(attributes.get("is-sponsored"));
    }

    /** Replaces the issue attributes with those of a newer reply. */
    public void setData(Map<String, String> data) {
        if (data == attributes) {
            return;
        }
        attributes.clear();
        if (data != null) {
            attributes.putAll(data);
        }
        readOrderAttributes();
    }

    /** Takes attributes, store products and bundles of a newer reply for the same issue. */
    public void update(GetIssuesResponse newer) {
        if (newer == null) {
            return;
        }
        setData(newer.attributes);
        iapProducts = newer.iapProducts == null ? new LinkedList<>() : newer.iapProducts;
        products = newer.products == null ? new LinkedList<>() : newer.products;
        readOrderAttributes();
    }

    public String getCid() {
        return attributes.get("cid");
    }

    /** The same as getCid(). */
    public String getIssueCid() {
        return getCid();
    }

    /** The issue-date attribute (yyyy-MM-dd); null when absent or malformed. */
    public Date getIssueDate() {
        String text = attributes.get("issue-date");
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return NetDateFormats.createFormat().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The issue-id attribute. */
    public String getIssueCode() {
        return attributes.get("issue-id");
    }

    /** title of the issue element, else the catalog title set as issue-title. */
    public String getTitle() {
        String title = attributes.get("title");
        return title != null ? title : attributes.get("issue-title");
    }

    /** The price attribute as the server formats it. */
    public String getPrice() {
        return attributes.get("price");
    }

    /**
     * The skus of iapProducts. The same list is returned while iapProducts stays the same list,
     * so a sku removed from it stays removed.
     */
    public List<String> getSkus() {
        if (skus == null || skusSource != iapProducts) {
            ArrayList<String> list = new ArrayList<>();
            for (IapProduct product : iapProducts) {
                list.add(product.sku);
            }
            skus = list;
            skusSource = iapProducts;
        }
        return skus;
    }

    /** Gives each store product the billing library's details for its sku, when there are any. */
    public void applySkuDetails(Map<String, ProductDetails> details) {
        if (details == null) {
            return;
        }
        for (IapProduct product : iapProducts) {
            ProductDetails productDetails = details.get(product.sku);
            if (productDetails != null) {
                product.applyDetails(productDetails);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(attributes.size());
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            out.writeString(entry.getKey());
            out.writeString(entry.getValue());
        }
        out.writeInt(iapProducts.size());
        for (IapProduct product : iapProducts) {
            out.writeString(product.title);
            out.writeString(product.sku);
            out.writeInt(product.isSubscription ? 1 : 0);
            out.writeInt(product.nonConsumable ? 1 : 0);
            out.writeInt(product.isRenewable ? 1 : 0);
            out.writeString(product.backIssues);
            out.writeString(product.internalBundleId);
            out.writeString(product.price);
            out.writeInt(product.isFree ? 1 : 0);
            out.writeLong(product.endDate != null ? product.endDate.getTime() : -1L);
        }
        out.writeTypedList(products);
        out.writeParcelable(service, flags);
        out.writeInt(includeSupplements ? 1 : 0);
        out.writeInt(skipMessageQueue ? 1 : 0);
        out.writeInt(landscape ? 1 : 0);
        out.writeInt(skipDownload ? 1 : 0);
        out.writeInt(acknowledged ? 1 : 0);
        out.writeInt(openAfterPurchase ? 1 : 0);
    }

    /** Offer options read from the issue element's attributes. */
    public final class Options {
        /** featured-only="1": only the featured subscription plans are offered. */
        public boolean isFeaturedOnly() {
            return "1".equals(attributes.get("featured-only"));
        }
    }

    public static final Creator<GetIssuesResponse> CREATOR = new Creator<GetIssuesResponse>() {
        @Override
        public GetIssuesResponse createFromParcel(Parcel in) {
            HashMap<String, String> attributes = new HashMap<>();
            for (int n = in.readInt(); n > 0; n--) {
                attributes.put(in.readString(), in.readString());
            }
            LinkedList<IapProduct> iapProducts = new LinkedList<>();
            for (int n = in.readInt(); n > 0; n--) {
                IapProduct product = new IapProduct(in.readString(), in.readString(), in.readInt() == 1,
                        in.readInt() == 1, in.readInt() == 1, in.readString(), in.readString());
                product.price = in.readString();
                product.isFree = in.readInt() == 1;
                long endDate = in.readLong();
                product.endDate = endDate >= 0 ? new Date(endDate) : null;
                iapProducts.add(product);
            }
            LinkedList<BundleProduct> products = new LinkedList<>();
            in.readTypedList(products, BundleProduct.CREATOR);
            Service service = in.readParcelable(Service.class.getClassLoader());
            boolean includeSupplements = in.readInt() == 1;
            boolean skipMessageQueue = in.readInt() == 1;
            boolean landscape = in.readInt() == 1;
            GetIssuesResponse response = new GetIssuesResponse(attributes, iapProducts, products, null,
                    includeSupplements, skipMessageQueue, landscape, service);
            response.skipDownload = in.readInt() == 1;
            response.acknowledged = in.readInt() == 1;
            response.openAfterPurchase = in.readInt() == 1;
            return response;
        }

        @Override
        public GetIssuesResponse[] newArray(int size) {
            return new GetIssuesResponse[size];
        }
    };
}
