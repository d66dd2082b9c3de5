package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subscription plan the server offers an account (app.account.SubscriptionMapper reads it from
 * the plans reply). Screens pass it on in intents and arguments ("selected_subscription",
 * "promo_subscription"), so it is Parcelable. Buying it goes through the purchase flow; holding
 * one grants nothing.
 */
public class Subscription implements Parcelable {
    public String id;
    public String name;
    public String title;
    /** The display price, e.g. "$4.99". */
    public String price;
    public String currency;
    public boolean featured;
    /** The discount of the plan's promotion; null when the plan has none. */
    public PromoCampaign promoCampaign;
    /** The premium product whose trial the plan starts; null when the plan has no premium trial. */
    public String fensaTor;

    public Subscription() {
    }

    protected Subscription(Parcel in) {
        id = in.readString();
        name = in.readString();
        title = in.readString();
        price = in.readString();
        currency = in.readString();
        featured = in.readInt() != 0;
        if (in.readInt() != 0) {
            promoCampaign = new PromoCampaign();
            promoCampaign.discountDays = in.readInt();
        }
        fensaTor = in.readString();
    }

    /**
     * The numeric value of the display price: everything but digits and dots is dropped, so
     * "$4.99" gives 4.99. An unreadable price gives 0.
     */
    public double getPriceValue() {
        if (price == null) {
            return 0.0;
        }
        try {
            return Double.parseDouble(price.replaceAll("[^\\d.]+", ""));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(currency);
        dest.writeInt(featured ? 1 : 0);
        dest.writeInt(promoCampaign != null ? 1 : 0);
        if (promoCampaign != null) {
            dest.writeInt(promoCampaign.discountDays);
        }
        dest.writeString(fensaTor);
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
