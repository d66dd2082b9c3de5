package com.evsanor.pressreader.android.core.catalog;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Period;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.catalog.ImageInfo;
import app.service.ServiceDetails;

/**
 * One title of the catalog (a newspaper, magazine, document or book) or one of its issues, as
 * the catalog, the bundles and the feeds describe it. Subclasses (Category, Country) reuse the
 * identity fields. Two items are equal when cid and issue date are.
 */
public class CatalogItem implements ServiceDetails, Cloneable {

    public enum Type {
        Newspaper("newspaper"),
        Magazine("magazine"),
        Book("book");

        private final String analyticsName;

        Type(String analyticsName) {
            this.analyticsName = analyticsName;
        }

        public String getAnalyticsName() {
            return analyticsName;
        }
    }

    public enum PublicationType {
        Newspaper("newspaper"),
        Magazine("magazine"),
        Document("document"),
        Book("book");

        private final String analyticsName;

        PublicationType(String analyticsName) {
            this.analyticsName = analyticsName;
        }

        public String getAnalyticsName() {
            return analyticsName;
        }
    }

    public String cid;
    public String id;
    public String title;
    public String name;
    public String slug;
    public String productId;
    public String catalogId;
    public String externalId;
    public String alternateId;
    public String parentCid;
    public String languageIso;
    public String byline;
    public String contentId;
    public String edition;
    public String serviceName;
    public String favoriteCid;
    public String favoriteName;
    public String favoriteId;
    public Date issueDate;
    public Date latestDate;
    public long serviceId;
    public int width;
    public int height;
    public int currentPage;
    public int rate;
    public int order;
    public int featuredOrder;
    public boolean isFavorite;
    public boolean isSubscribed;
    public boolean supplementsAvailable;
    public boolean radioSupported;
    public Type type;
    public PublicationType publicationType;
    public ImageInfo imageInfo;
    /** How often the title appears; null when unknown. */
    public Period period;
    /** A free title or issue (is-free). */
    public boolean free;
    /** The issue has a text (smart) version. */
    public boolean enableSmart;
    public String expungeVersion;
    public int issueVersion;
    public int issueRevision;
    public String previewUrl;
    public String schedule;
    /** The title's country code (get-titles-view publication attribute "country"); null when not given. */
    public String country;
    /** The names of the title's categories, comma-separated (get-titles-view); null when it has none. */
    public String category;
    /** The hot-spot document a Document entry was made from (fromDocument); null otherwise. */
    public com.evsanor.pressreader.android.publications.model.Document document;
    /** An extra entry shown before the issues of a list (the cover of the title), or null. */
    public CatalogItem cover;
    /**
     * The accounts through which this title can be read.
     */
    public final List<Service> services = new ArrayList<>();

    public CatalogItem() {
    }

    @Override
    public String getCid() {
        return cid;
    }

    public String getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public Type getType() {
        return type;
    }

    public String getEdition() {
        return edition;
    }

    public List<Service> getServices() {
        return services;
    }

    /**
     * The named account, else the first account offering the title.
     */
    @Override
    public String getServiceName() {
        if (serviceName != null) {
            return serviceName;
        }
        return services.isEmpty() ? null : services.get(0).getName();
    }

    /**
     * A supplement belongs to a parent title.
     */
    public boolean isSupplement() {
        return !TextUtils.isEmpty(parentCid) && !Objects.equals(parentCid, cid);
    }

    @Override
    public boolean isRadioSupported() {
        return radioSupported;
    }

    public Period getPeriod() {
        return period;
    }

    @Override
    public Date getIssueDate() {
        return issueDate;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isFree() {
        return free;
    }

    @Override
    public boolean getEnableSmart() {
        return enableSmart;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    @Override
    public int getIssueVersion() {
        return issueVersion;
    }

    @Override
    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    @Override
    public boolean hasSupplements() {
        return supplementsAvailable;
    }

    /**
     * A copy of this entry (e.g. one per issue date of a title); the accounts list is shared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * A hot-spot document shown among catalog items: its id is the cid and the id, with its title
     * and language, as a Document publication.
     */
    public static CatalogItem fromDocument(com.evsanor.pressreader.android.publications.model.Document document) {
        CatalogItem item = new CatalogItem();
        item.cid = String.valueOf(document.getId());
        item.id = item.cid;
        item.title = document.getTitle();
        item.name = item.title;
        item.languageIso = document.getLanguage();
        item.publicationType = PublicationType.Document;
        item.document = document;
        return item;
    }

    /** The publication schedule as shown: the text trimmed; null when there is none. */
    public static String formatSchedule(String schedule) {
        if (schedule == null) {
            return null;
        }
        String text = schedule.trim();
        return text.isEmpty() ? null : text;
    }

    /**
     * The title, else the name, else the cid.
     */
    public String getDisplayTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return !TextUtils.isEmpty(name) ? name : cid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        CatalogItem other = (CatalogItem) o;
        return Objects.equals(cid, other.cid) && Objects.equals(issueDate, other.issueDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cid, issueDate);
    }

    @Override
    public String toString() {
        return "CatalogItem(cid=" + cid + ", title=" + title + ", issueDate=" + issueDate + ")";
    }
}
