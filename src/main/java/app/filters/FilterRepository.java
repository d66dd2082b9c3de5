package app.filters;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.CatalogManagers;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.catalog.NewspaperFiltersKt;
import app.catalog.NightEditionCatalog;
import app.catalog5.ServiceProvider;
import app.db.BaseTable;
import app.di.AppComponent2;
import app.service.ServiceReachabilityManager;
import app.settings2.AppConfig;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function1;
import logging.Logger;

/**
 * The catalog as the screens query it: the titles of each account (read by its CatalogManager),
 * narrowed and sorted by a NewspaperFilter. The ranks and supplements of the custom catalog
 * (CatalogSaver) are kept in the tables publications and supplements; favourites follow
 * mynewspapers (NewspaperSubscriptions).
 */
public final class FilterRepository {
    public static final String CREATE_PUBLICATIONS = "CREATE TABLE IF NOT EXISTS publications ("
            + "service_id INTEGER, cid TEXT, is_visible INTEGER, order_num INTEGER, PRIMARY KEY (service_id, cid))";
    public static final String CREATE_SUPPLEMENTS = "CREATE TABLE IF NOT EXISTS supplements ("
            + "service_id INTEGER, cid TEXT, order_num INTEGER, PRIMARY KEY (service_id, cid))";

    /** The catalog columns a list reads. */
    public static final String[] DEFAULT = {"cid", "name", "type", "language", "latest_issue", "parent_cid", "service_id", "order_num"};
    public static final String[] defaultColumns = DEFAULT;

    /** Catalog titles (the items themselves) unfollowed here that the account's list may still hold. */
    static final Set<CatalogItem> unfollowed = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<CatalogItem, Boolean>()));

    public final ServiceReachabilityManager reachability;
    public final NightEditionCatalog nightEditions;
    public final AppConfig appConfig;

    public FilterRepository(ServiceReachabilityManager reachability, NightEditionCatalog nightEditions, AppConfig appConfig) {
        this.reachability = reachability;
        this.nightEditions = nightEditions;
        this.appConfig = appConfig;
    }

    public FilterRepository(ServiceReachabilityManager reachability) {
        this(reachability, null, null);
    }

    /** The accounts a filter reads: its own, else the current one. */
    public static List<Service> servicesOf(NewspaperFilter filter) {
        List<Service> services = filter != null ? filter.getServices() : null;
        if (services != null && !services.isEmpty()) {
            return services;
        }
        Service current = ServiceProvider.getService("ServiceLocator.getInstance()");
        return current != null ? Collections.singletonList(current) : Collections.<Service>emptyList();
    }

    /** How many of the services have a catalog with titles in it so far (an empty one starts loading). */
    public int catalogCount(List<Service> services) {
        int count = 0;
        if (services != null) {
            for (Service service : services) {
                if (!CatalogManagers.load(service, false).getCatalogItems().isEmpty()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The titles matching the filter, sorted by its sort type; blocking. */
    public List<CatalogItem> query(NewspaperFilter filter) {
        List<CatalogItem> result = new ArrayList<>();
        Set<String> categoryCids = filter.getCategory() != null ? categoryMembers(filter.getCategory()) : null;
        Set<String> regionCids = filter.getRegion() != null ? categoryMembers(filter.getRegion()) : null;
        Set<String> sectionCids = filter.getSection() != null ? categoryMembers(filter.getSection()) : null;
        String keyword = filter.filterKeyword != null ? filter.filterKeyword.trim().toLowerCase(Locale.ROOT) : null;
        Set<String> readCids = filter.getMode() == NewspaperFilter.FilterMode.Recently ? readCids() : null;
        for (Service service : servicesOf(filter)) {
            if (filter.getMode() == NewspaperFilter.FilterMode.Favorites) {
                readFavorites(service);
            }
            for (CatalogItem item : CatalogManagers.load(service, false).getCatalogItems()) {
                if (matches(filter, item, keyword, categoryCids, regionCids, sectionCids)
                        && (readCids == null || readCids.contains(item.cid))) {
                    result.add(item);
                }
            }
        }
        List<CatalogItem> sorted = NewspaperFiltersKt.sortNewspapers(result, filter.getSort(), filter.getFeaturedByHotSpotCidList());
        if (filter.getMaxCount() > 0 && sorted.size() > filter.getMaxCount()) {
            sorted = new ArrayList<>(sorted.subList(0, filter.getMaxCount()));
        }
        return sorted;
    }

    /**
     * Marks the titles the account follows (mynewspapers/GetMyNewspapers, a JSON array of cids)
     * as favourites; blocking. An unfollow clears its mark in updateMembership, and the mark stays
     * cleared while the account's list still holds the title (the delete is still on its way).
     * Without an answer (no network, no account) the marks stay as they are.
     */
    public void readFavorites(Service service) {
        try {
            JsonElement reply = new ApiRequest(service, "mynewspapers/GetMyNewspapers").execute().blockingGet();
            Set<String> cids = new HashSet<>();
            if (reply != null && reply.isJsonArray()) {
                for (JsonElement cid : reply.getAsJsonArray()) {
                    cids.add(cid.getAsString());
                }
            }
            for (CatalogItem item : CatalogManagers.get(service).getCatalogItems()) {
                if (!cids.contains(item.cid)) {
                    unfollowed.remove(item);
                }
                // Titles marked here since the catalog was read (a migration's merge) stay marked.
                if (cids.contains(item.cid) && !unfollowed.contains(item)) {
                    item.isFavorite = true;
                    item.isSubscribed = true;
                }
            }
        } catch (RuntimeException e) {
            Logger.warn("FilterRepository", "Followed titles not read: " + e.getMessage());
        }
    }

    /** The titles read on this device: those with an issue in the user's library. */
    static Set<String> readCids() {
        Set<String> cids = new HashSet<>();
        for (LibraryItem item : AppComponent2.getInstance().getMyLibraryRepository().getLibraryItems()) {
            if (item.cid != null) cids.add(item.cid);
        }
        return cids;
    }

    static boolean matches(NewspaperFilter filter, CatalogItem item, String keyword, Set<String> categoryCids, Set<String> regionCids, Set<String> sectionCids) {
        if (filter.getCid() != null && !filter.getCid().equals(item.cid)) return false;
        if (!filter.getCidList().isEmpty() && !filter.getCidList().contains(item.cid)) return false;
        if (filter.getMode() == NewspaperFilter.FilterMode.Favorites && !item.isFavorite) return false;
        if (filter.getMode() == NewspaperFilter.FilterMode.FeaturedByHotSpot && !filter.getFeaturedByHotSpotCidList().contains(item.cid)) return false;
        if (filter.getType() != null && filter.getType() != item.publicationType) return false;
        if (filter.getLanguage() != null && !filter.getLanguage().isoCode.equalsIgnoreCase(String.valueOf(item.languageIso))) return false;
        if (filter.getCountry() != null && !filter.getCountry().isoCode.equalsIgnoreCase(String.valueOf(item.country))) return false;
        if (filter.skipSupplements && item.isSupplement()) return false;
        CatalogItem parent = filter.getParentItem() != null ? filter.getParentItem() : filter.getParentForEditions();
        if (parent != null && !parent.cid.equals(item.parentCid)) return false;
        if (categoryCids != null && !categoryCids.contains(item.cid)) return false;
        if (regionCids != null && !regionCids.contains(item.cid)) return false;
        if (sectionCids != null && !sectionCids.contains(item.cid)) return false;
        if (keyword != null && !keyword.isEmpty()) {
            String title = item.title != null ? item.title.toLowerCase(Locale.ROOT) : "";
            if (!title.contains(keyword) && !keyword.equalsIgnoreCase(item.cid)) return false;
        }
        return true;
    }

    /** The cids filed under a category or section (category_members, see dao.CategoryMembershipDao). */
    static Set<String> categoryMembers(Category category) {
        Set<String> cids = new HashSet<>();
        Cursor cursor = BaseTable.query("SELECT cid FROM category_members WHERE category_name=?", new String[]{category.name});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    cids.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return cids;
    }

    /**
     * The account's catalog categories (table categories) in catalog order; with a country set
     * only those under it (its regions). The two flags ask for counts and empty categories, which
     * this catalog does not keep.
     */
    public ArrayList<Category> getCategories(NewspaperFilter filter, boolean withCounts, boolean withEmpty) {
        ArrayList<Category> categories = new ArrayList<>();
        for (Service service : servicesOf(filter)) {
            String sql = "SELECT id, name, display_name, slug, parent_name FROM categories WHERE service_id=?"
                    + (filter.getCountry() != null ? " AND parent_name=?" : "") + " ORDER BY category_order";
            String[] args = filter.getCountry() != null
                    ? new String[]{String.valueOf(service.serviceId), filter.getCountry().name}
                    : new String[]{String.valueOf(service.serviceId)};
            Cursor cursor = BaseTable.query(sql, args);
            if (cursor == null) continue;
            try {
                while (cursor.moveToNext()) {
                    Category category = new Category(cursor.getString(0), cursor.getString(1));
                    if (cursor.getString(2) != null) category.label = cursor.getString(2);
                    if (cursor.getString(3) != null) category.title = cursor.getString(3);
                    category.serviceId = service.serviceId;
                    categories.add(category);
                }
            } finally {
                cursor.close();
            }
        }
        return categories;
    }

    public ArrayList<Category> getRegions(NewspaperFilter filter, boolean withCounts, boolean withEmpty) {
        return filter.getCountry() != null ? getCategories(filter, withCounts, withEmpty) : new ArrayList<Category>();
    }

    /** The countries of the accounts' catalogs (table countries), by name. */
    public List<Country> getCountries(NewspaperFilter filter) {
        Map<String, Country> countries = new LinkedHashMap<>();
        for (Service service : servicesOf(filter)) {
            Cursor cursor = BaseTable.query("SELECT iso_code, name, news_count FROM countries WHERE service_id=? ORDER BY name",
                    new String[]{String.valueOf(service.serviceId)});
            if (cursor == null) continue;
            try {
                while (cursor.moveToNext()) {
                    Country country = new Country(service.serviceId, cursor.getString(1), cursor.getString(0));
                    country.newsCount = cursor.getInt(2);
                    if (!countries.containsKey(country.isoCode)) countries.put(country.isoCode, country);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(countries.values());
    }

    /** The languages the titles of the accounts' catalogs are in; each one's position holds its count of titles. */
    public List<Language> getLanguages(NewspaperFilter filter) {
        Map<String, Language> languages = new LinkedHashMap<>();
        for (Service service : servicesOf(filter)) {
            for (CatalogItem item : CatalogManagers.get(service).getCatalogItems()) {
                String iso = item.languageIso;
                if (iso != null && !iso.isEmpty() && !languages.containsKey(iso.toLowerCase())) {
                    languages.put(iso.toLowerCase(), new Language(iso, iso));
                }
                if (iso != null && !iso.isEmpty()) languages.get(iso.toLowerCase()).position++;
            }
        }
        return new ArrayList<>(languages.values());
    }

    public Single<List<CatalogItem>> loadNewspapers(final NewspaperFilter filter) {
        return Single.fromCallable(() -> query(filter)).subscribeOn(Schedulers.io());
    }

    public Single<List<CatalogItem>> getNewspapers(NewspaperFilter filter) {
        return loadNewspapers(filter);
    }

    public Single<List<CatalogItem>> load(NewspaperFilter filter) {
        return loadNewspapers(filter);
    }

    public Single<List<CatalogItem>> loadFilter(NewspaperFilter filter) {
        return loadNewspapers(filter);
    }

    /** The title with this cid in the service's catalog (any account when service is null). */
    public CatalogItem getCatalogItem(Service service, String cid) {
        if (cid == null) return null;
        List<Service> services = service != null ? Collections.singletonList(service) : allServices();
        for (Service s : services) {
            for (CatalogItem item : CatalogManagers.get(s).getCatalogItems()) {
                if (cid.equals(item.cid)) return item;
            }
        }
        return null;
    }

    public CatalogItem findByCid(Service service, String cid) {
        return getCatalogItem(service, cid);
    }

    public CatalogItem getNewspaper(Service service, String cid) {
        return getCatalogItem(service, cid);
    }

    public CatalogItem getNewspaper(String cid) {
        return getCatalogItem(null, cid);
    }

    public CatalogItem findCatalogItem(String cid) {
        return getCatalogItem(null, cid);
    }

    public CatalogItem getItem(String cid) {
        return getCatalogItem(null, cid);
    }

    /** The title with this cid, read from the service first when its catalog is still empty. */
    public Single<CatalogItem> fetchNewspaper(final String cid) {
        return Single.fromCallable(() -> {
            CatalogItem item = getCatalogItem(null, cid);
            if (item == null) {
                for (Service service : allServices()) {
                    if (CatalogManagers.get(service).isEmpty()) {
                        CatalogManagers.get(service).load();
                    }
                }
                item = getCatalogItem(null, cid);
            }
            if (item == null) {
                throw new IllegalArgumentException("No publication " + cid);
            }
            return item;
        }).subscribeOn(Schedulers.io());
    }

    List<Service> allServices() {
        if (reachability != null) {
            return reachability.getServices(false);
        }
        return servicesOf(null);
    }

    /** Marks the title a favourite (or not) in the account's catalog. */
    public void updateMembership(String cid, Service service, boolean subscribe) {
        for (Service s : service != null ? Collections.singletonList(service) : allServices()) {
            for (CatalogItem item : CatalogManagers.get(s).getCatalogItems()) {
                if (item.cid != null && item.cid.equals(cid)) {
                    item.isFavorite = subscribe;
                    item.isSubscribed = subscribe;
                    if (subscribe) {
                        unfollowed.remove(item);
                    } else {
                        unfollowed.add(item);
                    }
                }
            }
        }
    }

    /** Records the custom catalog's rank of a title. */
    public void insertPublication(SQLiteDatabase db, Long serviceId, String cid, boolean visible, int order) {
        db.execSQL(CREATE_PUBLICATIONS);
        ContentValues values = new ContentValues();
        values.put("service_id", serviceId);
        values.put("cid", cid);
        values.put("is_visible", visible ? 1 : 0);
        values.put("order_num", order);
        db.insertWithOnConflict("publications", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        for (CatalogItem item : itemsOf(serviceId)) {
            // The catalog's rank: titles of earlier sections (the featured one first) rank first.
            if (cid.equals(item.cid)) item.featuredOrder = item.order = order;
        }
    }

    /** Records a supplement and its position under its title. */
    public void insertSupplement(SQLiteDatabase db, long serviceId, String cid, int order) {
        db.execSQL(CREATE_SUPPLEMENTS);
        ContentValues values = new ContentValues();
        values.put("service_id", serviceId);
        values.put("cid", cid);
        values.put("order_num", order);
        db.insertWithOnConflict("supplements", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    List<CatalogItem> itemsOf(Long serviceId) {
        for (Service s : allServices()) {
            if (serviceId != null && s.serviceId == serviceId) return CatalogManagers.get(s).getCatalogItems();
        }
        return Collections.emptyList();
    }

    /**
     * Compares titles by one key; also usable as the key selector (Kotlin compareBy).
     */
    public abstract static class KeyComparator implements Comparator<CatalogItem>, Function1<CatalogItem, Comparable<?>> {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public int compare(CatalogItem first, CatalogItem second) {
            Comparable a = invoke(first);
            Comparable b = invoke(second);
            if (a == b) return 0;
            if (a == null) return -1;
            if (b == null) return 1;
            return a.compareTo(b);
        }
    }

    /** By title, ignoring case. */
    public static class TitleComparator extends KeyComparator {
        @Override
        public Comparable<?> invoke(CatalogItem item) {
            return item.title != null ? item.title.toLowerCase(Locale.getDefault()) : null;
        }
    }

    public static final class NameComparator extends TitleComparator {
    }

    /** Newest issue first. */
    public static final class DateComparator extends KeyComparator {
        @Override
        public Comparable<?> invoke(CatalogItem item) {
            Date date = item.latestDate != null ? item.latestDate : item.issueDate;
            return date != null ? -date.getTime() : Long.MAX_VALUE;
        }
    }

    /** Highest rate first. */
    public static final class PopularityComparator extends KeyComparator {
        @Override
        public Comparable<?> invoke(CatalogItem item) {
            return -item.rate;
        }
    }

    /** By the catalog's rank (order), lowest first. */
    public static final class RankComparator extends KeyComparator {
        @Override
        public Comparable<?> invoke(CatalogItem item) {
            return item.order;
        }
    }
}
