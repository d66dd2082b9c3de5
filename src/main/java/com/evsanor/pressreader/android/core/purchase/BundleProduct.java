package com.evsanor.pressreader.android.core.purchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bundle the server sells (a subscription to a set of titles or prepaid issues), as the
 * bundle elements of the XML replies describe it. Passed between screens as a Parcelable.
 */
public class BundleProduct implements Parcelable {

    public final int id;
    public final String title;
    public final boolean isSubscription;
    public final boolean isConsumable;
    public final boolean isAutoRenewable;
    public final String formattedPrice;
    public final IssueDateLimit issueDateLimit;

    /** The bundle's own id (its product id): what Bundle.getIndex (the bundle's catalog-id) matches, and what a purchase sends. */
    public int index;
    public double price;
    public String currency;
    public Period period;
    public boolean prepaid;
    /** The bundle's name as My subscriptions shows it over the bundle's block (its product name). */
    public String bundleCid;
    /** A free-trial bundle (the bundle's is-trial flag). */
    public boolean isTrial;

    public BundleProduct(int id, String title, boolean isSubscription, boolean isConsumable, boolean isAutoRenewable,
                         String formattedPrice, IssueDateLimit issueDateLimit) {
        this.id = id;
        this.title = title;
        this.isSubscription = isSubscription;
        this.isConsumable = isConsumable;
        this.isAutoRenewable = isAutoRenewable;
        this.formattedPrice = formattedPrice;
        this.issueDateLimit = issueDateLimit;
        this.index = id;
        this.bundleCid = title;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    /** Latest issue date the bundle covers: {@code issueDateTo} and its kind ("issue-date-to-type"). */
    public static final class IssueDateLimit {
        public final int issueDateTo;
        public final String type;

        public IssueDateLimit(int issueDateTo, String type) {
            this.issueDateTo = issueDateTo;
            this.type = type;
        }
    }

    /** Billing period: {@code count} days or months. */
    public static final class Period {
        public enum Unit { Days, Months }

        public final int count;
        public final Unit unit;

        public Period(int count, Unit unit) {
            this.count = count;
            this.unit = unit;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(title);
        out.writeInt(isSubscription ? 1 : 0);
        out.writeInt(isConsumable ? 1 : 0);
        out.writeInt(isAutoRenewable ? 1 : 0);
        out.writeString(formattedPrice);
        out.writeInt(issueDateLimit != null ? 1 : 0);
        if (issueDateLimit != null) {
            out.writeInt(issueDateLimit.issueDateTo);
            out.writeString(issueDateLimit.type);
        }
        out.writeInt(index);
        out.writeDouble(price);
        out.writeString(currency);
        out.writeInt(period != null ? 1 : 0);
        if (period != null) {
            out.writeInt(period.count);
            out.writeInt(period.unit.ordinal());
        }
        out.writeInt(prepaid ? 1 : 0);
        out.writeString(bundleCid);
        out.writeInt(isTrial ? 1 : 0);
    }

    public static final Creator<BundleProduct> CREATOR = new Creator<BundleProduct>() {
        @Override
        public BundleProduct createFromParcel(Parcel in) {
            int id = in.readInt();
            String title = in.readString();
            boolean subscription = in.readInt() != 0;
            boolean consumable = in.readInt() != 0;
            boolean autoRenewable = in.readInt() != 0;
            String formattedPrice = in.readString();
            IssueDateLimit limit = in.readInt() != 0 ? new IssueDateLimit(in.readInt(), in.readString()) : null;
            BundleProduct product = new BundleProduct(id, title, subscription, consumable, autoRenewable, formattedPrice, limit);
            product.index = in.readInt();
            product.price = in.readDouble();
            product.currency = in.readString();
            if (in.readInt() != 0) {
                product.period = new Period(in.readInt(), Period.Unit.values()[in.readInt()]);
            }
            product.prepaid = in.readInt() != 0;
            product.bundleCid = in.readString();
            product.isTrial = in.readInt() != 0;
            return product;
        }

        @Override
        public BundleProduct[] newArray(int size) {
            return new BundleProduct[size];
        }
    };
}
