/*
 * Holds issue metadata whose id packs a four-character year prefix followed by an eight-digit
 * yyyyMMdd date. Both derived values are filled in when the id is set through the constructor.
 * parse2 accepts two JSON shapes and builds such an id for the newer one. Other methods turn the
 * fields into page URLs and height queries. The library item and the slug are looked up lazily and
 * cached in their fields.
 */
package app.article;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.api.ImageUrlProvider;
import smartflow.SmartFlowConfig;
import app.di.AppComponent2;
import io.reactivex.internal.functions.Functions;
import json.JsonUtils;
import app.article.PermissionsResult;
import app.service.NetworkUtils;
import app.service.StringFormatter;
import app.text.StringUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Issue {

    public String id;
    public String title;
    public String language;
    public String year;
    public String slug;
    public Date date;
    public int version;

    @Deprecated
    public LibraryItem libraryItem;

    public String queryPrefix;
    public String pageQueryPrefix;

    public Issue() {
    }

    public Issue(String id, String title2) {
        this.id = id;
        title = title2;
        year = extractYear(id);
        date = parseDate(id);
    }

    /**
     * Takes the first four characters. A non-empty id shorter than four characters makes substring
     * throw.
     */
    public static String extractYear(String id) {
        return !TextUtils.isEmpty(id) ? id.substring(0, 4) : null;
    }

    public static Date parseDate(String id) {
        // Needs at least 12 characters; an id of 11 characters gives a null date. Parse failures
        // are swallowed, and the date also stays null.
        String datePart = !TextUtils.isEmpty(id) && id.length() > 11 ? id.substring(4, 12) : null;
        Date dateTime = null;

        if (!TextUtils.isEmpty(datePart)) {
            try {
                dateTime = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(datePart);
            } catch (Throwable ignored) {
            }
        }

        return dateTime;
    }

    /**
     * The legacy shape has no issueVer or version key and supplies id and title directly. The
     * newer shape builds the id from the newspaper cid, the date string and a fixed tail: %02d of
     * 0 gives "00", so the tail is "00000000001001". A four-character cid such as "abcd" therefore
     * becomes the year, and the first eight characters of the date string become the parsed date.
     */
    @SuppressLint("CheckResult")
    public static Issue parse2(JsonObject object) {
        if (object.isJsonNull()) {
            return null;
        }

        Issue issue;

        if (!object.has("issueVer") && !object.has("version")) {
            String id = JsonUtils.getString(object, null, "id", "Id");
            String title = JsonUtils.getString(object, null, "title", "Title");
            issue = new Issue(id, title);

            issue.language = JsonUtils.getString(object, null, "Language", "language");
            loadMastheads(issue, object);
        } else {
            JsonObject newspaper = JsonUtils.getObject(object, "newspaper");
            String title = JsonUtils.getStringOrDefault(newspaper, "name", null);
            String date = JsonUtils.getStringOrDefault(object, "date", null);
            String cid = JsonUtils.getStringOrDefault(newspaper, "cid", null);
            int version = 0;
            // When both keys are present, issueVer wins over version.
            if (object.has("issueVer")) {
                version = JsonUtils.getIntOrDefault(object, "issueVer", 0);
            } else if (object.has("version")) {
                version = JsonUtils.getIntOrDefault(object, "version", 0);
            }
            String id = String.format(Locale.US, "%s%s%s%02d%s", cid, date, "000000", 0, "001001");
            issue = new Issue(id, title);
            issue.version = version;
            issue.slug = JsonUtils.getString(object, null, "slugs.newspaper");
            // In the newer shape, mastheads are looked up inside the newspaper object, not at the
            // top level.
            loadMastheads(issue, newspaper);
        }

        return issue;
    }

    public String getYear() {
        return year;
    }

    /**
     * StringBuilder appends a null prefix as the text "null"; hasQueryPrefix tells whether a real
     * prefix is set.
     */
    public String getHeightQuery(int height) {
        StringBuilder builder = new StringBuilder().append(queryPrefix);
        return StringFormatter.format("&height=%s", new Object[]{height}, builder);
    }

    public Date getDate() {
        return date;
    }

    /**
     * Returns the eight date digits. It throws for a null id or one shorter than 12 characters.
     */
    public String getMonthDay() {
        return id.substring(4, 12);
    }

    /**
     * Returns an empty string rather than null when no date was parsed.
     */
    public String formatDate(String pattern, Locale locale) {
        return date != null ? new SimpleDateFormat(pattern, locale).format(date) : "";
    }

    public String getId() {
        return id;
    }

    /**
     * Once set, the item is never looked up again. This includes the temporary placeholder made
     * when the provider has no entry, so later calls keep that placeholder.
     */
    public LibraryItem getLibraryItem() {
        if (libraryItem == null) {
            libraryItem = AppComponent2.getInstance().getLibraryProvider().getItem(id);
        }

        if (libraryItem == null) {
            libraryItem = new LibraryItem();
            libraryItem.issueId = id;
            libraryItem.temporary = true;
        }

        return libraryItem;
    }

    /**
     * Uses a default page width of 240.
     */
    public String getPageUrl(Service service, int position) {
        return buildPageUrl(service, position, 240);
    }

    /**
     * When offline or without a service, the base URL is null and joinUrl gets only the query. The
     * year field goes out as cid, and a missing date leaves date empty. Otherwise blockingGet
     * waits on the calling thread for the base URL.
     */
    public String buildPageUrl(Service service, int position, int width) {
        boolean isOnline = NetworkUtils.isNetworkConnected();
        String baseUrl = isOnline && service != null ? ImageUrlProvider.fetchThumbnailUrls(service).blockingGet() : null;

        return StringUtils.joinUrl(baseUrl, String.format(Locale.US, "?cid=%s&page=%s&date=%s&v=%d&width=%d",
                year, position, formatDate("yyyyMMdd", Locale.US), version, width));
    }

    /**
     * Starts from the year and replaces it with the catalog item's slug when one is found. The
     * result is cached in slug.
     */
    public String getSlug() {
        if (slug == null) {
            slug = getYear();

            CatalogItem catalogItem = AppComponent2.getInstance().getFilterRepository().findCatalogItem(getYear());
            if (catalogItem != null) {
                slug = catalogItem.getSlug();
            }
        }
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public String getPageHeightQuery(int height) {
        StringBuilder builder = new StringBuilder().append(pageQueryPrefix);
        return StringFormatter.format("&height=%s", new Object[]{height}, builder);
    }

    public boolean hasQueryPrefix() {
        return queryPrefix != null;
    }

    public boolean hasPageQueryPrefix() {
        return pageQueryPrefix != null;
    }

    /**
     * Registers a PermissionsResult for the mastheads on the SmartFlowConfig source and returns
     * the same issue without waiting on that subscription. Errors go to RxJava's missing-error
     * handler.
     */
    public static Issue loadMastheads(Issue page, JsonObject object) {

        final JsonObject mastheads = JsonUtils.findObject(object, "Mastheads", "mastheads");

        if (mastheads != null) {
            SmartFlowConfig.getInstance().subscribe(new PermissionsResult(mastheads, page),
                    Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

        return page;
    }
}
