package com.evsanor.pressreader.android.core.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.bus.EventBus;
import app.catalog.CatalogSaver;
import app.catalog.Category;
import app.catalog.TitlesCallable;
import app.fensator.MappingFunction;
import app.events.CatalogItems;
import app.events.CatalogListing;
import dom.XmlNode;
import logging.Logger;

/**
 * The catalog of one account: the titles its service offers, read with the XML command
 * get-titles-view (reply: catalogueView with sections, categories and the publication details).
 * load() replaces the titles and posts CatalogItems and CatalogListing (the two events listeners
 * of a read catalog wait for) on the event bus.
 */
public class CatalogManager {
    static final String TAG = "CatalogManager";

    public final Service service;
    public volatile boolean updating;
    private final List<CatalogItem> items = new ArrayList<>();

    public CatalogManager(Service service) {
        this.service = service;
    }

    public boolean isUpdating() {
        return updating;
    }

    /**
     * The first read of this catalog is running: there are no titles yet, so screens that list them
     * wait for the CatalogListing event (Main's start).
     */
    public boolean getUpdatePending() {
        return updating && isEmpty();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * A copy of the current titles.
     */
    public synchronized List<CatalogItem> getCatalogItems() {
        return new ArrayList<>(items);
    }

    /**
     * Reads the catalog from the service, blocking. True when it was read; false when the service
     * could not be asked, in which case the titles read before stay.
     */
    public boolean load() {
        updating = true;
        try {
            // With an account the read goes through the app's own chain: TitlesCallable asks, the
            // titles are listed, CatalogSaver stores sections, categories and publications in SQLite,
            // and MappingFunction posts the CustomCatalogLoadedEvent (night editions, editions).
            CustomCatalogXmlLoader loader = service != null ? new CustomCatalogXmlLoader(this) : null;
            XmlNode root;
            if (loader != null) {
                root = (XmlNode) new TitlesCallable(loader).call();
            } else {
                DeviceListResponse request = new DeviceListResponse("get-titles-view", false, true);
                request.cacheHeader = "<ignore-cache>true</ignore-cache>";
                root = request.execute(service);
            }
            List<CatalogItem> loaded = parse(root, service);
            synchronized (this) {
                items.clear();
                items.addAll(loaded);
            }
            if (loader != null) {
                // After the titles are in: the saver ranks them (FilterRepository.insertPublication).
                Object saved = new CatalogSaver(loader, new HashMap(), new Category(null, ""), new HashMap(), new HashMap(), new ArrayList()).apply(root);
                new MappingFunction(this, loaded).apply(saved);
                saveCountries(loaded);
            }
            EventBus.INSTANCE.post(new CatalogItems(this, Collections.unmodifiableList(loaded)));
            EventBus.INSTANCE.post(new CatalogListing(this, Collections.unmodifiableList(loaded)));
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "Catalog of " + (service != null ? service.getName() : null) + " not loaded", e);
            return false;
        } finally {
            updating = false;
        }
    }

    /**
     * The titles of a get-titles-view reply: each details/publication element (attributes cid,
     * name, type, language, is-free, is-radio-supported, latest-issue yyyy-MM-dd, page width and height).
     */
    public static List<CatalogItem> parse(XmlNode root, Service service) {
        List<CatalogItem> result = new ArrayList<>();
        XmlNode view = "catalogueView".equals(root.name) ? root : root.findNode("catalogueView");
        XmlNode details = view != null ? view.findChild("details") : null;
        if (details == null) {
            return result;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        java.util.Map<String, String> categoryNames = new java.util.HashMap<>();
        XmlNode categories = view.findChild("categories");
        if (categories != null) {
            for (XmlNode category : categories.children) {
                String id = category.getAttribute("id") != null ? category.getAttribute("id") : category.getChild("id").value;
                String title = category.getAttribute("title") != null ? category.getAttribute("title") : category.getChild("title").value;
                if (id != null && !id.isEmpty()) {
                    categoryNames.put(id, title);
                }
            }
        }
        for (XmlNode publication : details.children) {
            if (!"publication".equals(publication.name)) {
                continue;
            }
            CatalogItem item = new CatalogItem();
            item.cid = publication.getAttribute("cid");
            item.id = item.cid;
            item.name = publication.getAttribute("name");
            item.title = item.name;
            item.languageIso = publication.getAttribute("language");
            item.country = publication.getAttribute("country");
            StringBuilder categoryText = new StringBuilder();
            for (String id : publication.getChild("categories").value.split(",")) {
                String name = categoryNames.get(id.trim());
                if (name != null && !name.isEmpty()) {
                    categoryText.append(categoryText.length() > 0 ? ", " : "").append(name);
                }
            }
            item.category = categoryText.length() > 0 ? categoryText.toString() : null;
            // The size of the title's pages, which its thumbnails are fitted to (0 when not given).
            item.width = parseSize(publication.getAttribute("width"));
            item.height = parseSize(publication.getAttribute("height"));
            String isFree = publication.getAttribute("is-free");
            item.free = "1".equals(isFree) || "true".equalsIgnoreCase(isFree);
            // The title's latest issue has a radio edition (Listen on its order screen).
            item.radioSupported = "1".equals(publication.getAttribute("is-radio-supported"));
            item.parentCid = publication.getChild("maincid").value;
            if (item.parentCid.isEmpty()) {
                item.parentCid = null;
            }
            String type = publication.getAttribute("type");
            item.type = parseType(type);
            item.publicationType = parsePublicationType(type);
            String latest = publication.getAttribute("latest-issue");
            if (latest != null && !latest.isEmpty()) {
                try {
                    item.latestDate = dateFormat.parse(latest);
                    item.issueDate = item.latestDate;
                } catch (java.text.ParseException e) {
                    Logger.warn(TAG, "Unreadable latest-issue " + latest);
                }
            }
            if (service != null) {
                item.serviceId = service.serviceId;
                item.serviceName = service.getName();
                item.services.add(service);
            }
            result.add(item);
        }
        return result;
    }

    static int parseSize(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static CatalogItem.Type parseType(String type) {
        for (CatalogItem.Type value : CatalogItem.Type.values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }
        return CatalogItem.Type.Newspaper;
    }

    static CatalogItem.PublicationType parsePublicationType(String type) {
        for (CatalogItem.PublicationType value : CatalogItem.PublicationType.values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }
        return CatalogItem.PublicationType.Newspaper;
    }

    /** The titles' countries, each with its number of titles, as the countries table holds them for this account. */
    private void saveCountries(List<CatalogItem> loaded) {
        java.util.Map<String, Integer> counts = new java.util.TreeMap<>();
        for (CatalogItem item : loaded) {
            if (item.country != null && !item.country.isEmpty()) {
                counts.merge(item.country.toLowerCase(Locale.US), 1, Integer::sum);
            }
        }
        android.database.sqlite.SQLiteDatabase db = app.di.AppComponent2.getInstance().databaseHelper.getWritableDatabase();
        String serviceId = String.valueOf(service.serviceId);
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM countries WHERE service_id=?", new Object[]{serviceId});
            for (java.util.Map.Entry<String, Integer> country : counts.entrySet()) {
                String name = new Locale("", country.getKey()).getDisplayCountry();
                db.execSQL("INSERT INTO countries (service_id, iso_code, name, news_count) VALUES (?, ?, ?, ?)",
                        new Object[]{serviceId, country.getKey(), name, country.getValue()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
