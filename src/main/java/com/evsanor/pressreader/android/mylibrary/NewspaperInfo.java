/*
 * Identifies an issue by cid and issue date, built directly with create or of, or by splitting an
 * issue id with fromId, while callers fill in the other public fields. Equality and hashing use
 * only cid and issueDate, and the parcel form writes and reads all twelve fields in one fixed
 * order.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Which issue to open or buy: a publication (cid) and an issue date, with the account and the
 * page to show. Two infos are equal when cid and issue date are.
 */
public class NewspaperInfo implements Parcelable {
    public String cid;
    public Date issueDate;
    public String serviceName;
    public String title;
    public String productId;
    public String catalogId;
    public String newspaperId;
    public String edition;
    public String issueCode;
    public float scale;
    public int pageIndex;
    /** The title's issue schedule as the catalog gives it (CatalogItem.formatSchedule), or null. */
    public String schedule;

    public NewspaperInfo() {
    }

    /**
     * Only cid and issueDate are set; the strings stay null and scale and pageIndex stay 0.
     */
    public static NewspaperInfo create(String cid, Date issueDate) {
        NewspaperInfo info = new NewspaperInfo();
        info.cid = cid;
        info.issueDate = issueDate;
        return info;
    }

    public static NewspaperInfo of(String cid, Date issueDate) {
        return create(cid, issueDate);
    }

    /**
     * An issue id starts with the four-character cid followed by the issue date as yyyyMMdd; a
     * shorter id or an unreadable date leaves the date null.
     */
    public static NewspaperInfo fromId(String id) {
        // An id of fewer than four characters, for example "ab", becomes the cid as it is, and a
        // null id gives a null cid.
        if (id == null || id.length() < 4) {
            return create(id, null);
        }
        Date date = null;
        // Ids of 4 to 11 characters keep just the first four as cid. Characters 4 to 11 are read
        // only when all eight are there. SimpleDateFormat is lenient by default, so out-of-range
        // digits roll over into another date instead of failing.
        if (id.length() >= 12) {
            try {
                date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(id.substring(4, 12));
            } catch (Exception ignored) {
                date = null;
            }
        }
        return create(id.substring(0, 4), date);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewspaperInfo)) {
            return false;
        }
        NewspaperInfo other = (NewspaperInfo) o;
        // Infos for the same issue with different pages, scales or accounts are equal, which
        // matches hashCode over the same two fields.
        return Objects.equals(cid, other.cid) && Objects.equals(issueDate, other.issueDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cid, issueDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cid);
        // Long.MIN_VALUE stands for a null date, and createFromParcel turns it back into null.
        out.writeLong(issueDate != null ? issueDate.getTime() : Long.MIN_VALUE);
        out.writeString(serviceName);
        out.writeString(title);
        out.writeString(productId);
        out.writeString(catalogId);
        out.writeString(newspaperId);
        out.writeString(edition);
        out.writeString(issueCode);
        out.writeFloat(scale);
        out.writeInt(pageIndex);
        out.writeString(schedule);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field
     * needs the same change on both sides.
     */
    public static final Creator<NewspaperInfo> CREATOR = new Creator<NewspaperInfo>() {
        @Override
        public NewspaperInfo createFromParcel(Parcel in) {
            NewspaperInfo info = new NewspaperInfo();
            info.cid = in.readString();
            long time = in.readLong();
            info.issueDate = time != Long.MIN_VALUE ? new Date(time) : null;
            info.serviceName = in.readString();
            info.title = in.readString();
            info.productId = in.readString();
            info.catalogId = in.readString();
            info.newspaperId = in.readString();
            info.edition = in.readString();
            info.issueCode = in.readString();
            info.scale = in.readFloat();
            info.pageIndex = in.readInt();
            info.schedule = in.readString();
            return info;
        }

        @Override
        public NewspaperInfo[] newArray(int size) {
            return new NewspaperInfo[size];
        }
    };

    @Override
    public String toString() {
        return "NewspaperInfo(cid=" + cid + ", issueDate=" + issueDate + ", serviceName=" + serviceName + ")";
    }
}
