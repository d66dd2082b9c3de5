package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The billing (credit card) details of an account as shown in the forms: each value keyed by the
 * view id of its form field (card number, holder, expiry month and year, address, ...). Parcelable,
 * so the billing screen gets it in its arguments.
 */
public final class BillingInfoUiData implements Parcelable {
    public final Map<Integer, String> fields;

    public BillingInfoUiData(Map<Integer, String> fields) {
        this.fields = fields;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BillingInfoUiData && fields.equals(((BillingInfoUiData) other).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The number of fields, then each view id and its value, in the map's order. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fields.size());
        for (Map.Entry<Integer, String> entry : fields.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Parcelable.Creator<BillingInfoUiData> CREATOR = new Parcelable.Creator<BillingInfoUiData>() {
        @Override
        public BillingInfoUiData createFromParcel(Parcel source) {
            int size = source.readInt();
            Map<Integer, String> fields = new LinkedHashMap<>();
            for (int i = 0; i < size; i++) {
                int id = source.readInt();
                fields.put(id, source.readString());
            }
            return new BillingInfoUiData(fields);
        }

        @Override
        public BillingInfoUiData[] newArray(int size) {
            return new BillingInfoUiData[size];
        }
    };
}
