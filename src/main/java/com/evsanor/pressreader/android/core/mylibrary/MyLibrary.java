package com.evsanor.pressreader.android.core.mylibrary;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.bus.EventBus;
import app.db.BaseTable;
import app.di.AppComponent2;
import app.mylibrary.document.MyLibraryDocument;
import app.library.sync.NewspaperItemStartListener;
import app.library.sync.ThumbnailUrlListener;
import app.service.MutableRef;
import app.service.ServiceRepository;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;
import com.evsanor.pressreader.android.core.net.NetDateFormats;
import logging.Logger;
import records.ItemStatusUpdater;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The user's library: the issues ordered or downloaded on this device, one LibraryItem each. The
 * items are stored in the table my_library; their status bits, first open and licence limits are kept by
 * ItemStatusUpdater in the "library_status" preferences and put back on load. New items come
 * from the server's sync messages (XML get-messages) of each account.
 */
public class MyLibrary {
    public static final String TABLE = "my_library";
    public static final String CREATE_MY_LIBRARY = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, item_id INTEGER, service_name TEXT, issue_id TEXT, cid TEXT, "
            + "issue_date TEXT, title TEXT, language TEXT, sent_time INTEGER, sequence_number INTEGER, "
            + "purchase_advise INTEGER, file_path TEXT, message_id INTEGER, current_page INTEGER, page_count INTEGER, "
            + "radio_supported INTEGER, kind INTEGER, raw_json TEXT, thumbnail_url TEXT)";

    /** Set while a background sync of all accounts runs (DQSyncWorker), so a second one is skipped. */
    public static volatile boolean syncing;

    /** Posted when items were added to or removed from the library, or their downloads changed. */
    public static class UpdatedEvent {
    }

    /** Posted when one item's stored state changed (a document opened for the first time). */
    public static class ItemUpdated {
    }

    public final ServiceRepository services;
    private final List<LibraryItem> items = new ArrayList<>();
    private boolean loaded;

    public MyLibrary(ServiceRepository services) {
        this.services = services;
    }

    private static SQLiteDatabase database() {
        SQLiteDatabase db = AppComponent2.getInstance().databaseHelper.getDatabase();
        db.execSQL(CREATE_MY_LIBRARY);
        return db;
    }

    /** A copy of the items, read from the database on first use. */
    public synchronized List<LibraryItem> getLibraryItems() {
        if (!loaded) {
            load();
        }
        return new ArrayList<>(items);
    }

    /** The item with this issue id, or null. */
    public synchronized LibraryItem getItem(String issueId) {
        if (issueId == null) {
            return null;
        }
        for (LibraryItem item : getLibraryItems()) {
            if (issueId.equals(item.issueId)) {
                return item;
            }
        }
        return null;
    }

    /** The item of the title's issue of that day, or null. */
    public synchronized LibraryItem getItem(String cid, Date issueDate) {
        if (cid == null || issueDate == null) {
            return null;
        }
        String day = NetDateFormats.createFormat().format(issueDate);
        for (LibraryItem item : getLibraryItems()) {
            if (cid.equalsIgnoreCase(item.cid) && item.issueDate != null
                    && day.equals(NetDateFormats.createFormat().format(item.issueDate))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Reads the stored library again and gives the item of this cid (the latest issue when several
     * are kept); fails with NoSuchElementException when none is.
     */
    public io.reactivex.Single<LibraryItem> loadByCid(String cid) {
        return io.reactivex.Single.fromCallable(() -> {
            LibraryItem found = null;
            synchronized (this) {
                load();
                for (LibraryItem item : items) {
                    if (cid != null && cid.equalsIgnoreCase(item.cid)
                            && (found == null || (item.issueDate != null
                            && (found.issueDate == null || item.issueDate.after(found.issueDate))))) {
                        found = item;
                    }
                }
            }
            if (found == null) {
                throw new java.util.NoSuchElementException("No library item for " + cid);
            }
            return found;
        });
    }

    /** The same as getItem(cid, issueDate). */
    public LibraryItem findIssue(String cid, Date issueDate) {
        return getItem(cid, issueDate);
    }

    /**
     * Reads the stored library again and tells listeners; with sync, each account's new
     * messages are fetched from the server first.
     */
    public void reload(boolean sync) {
        if (sync) {
            for (Service service : services.getAllServices()) {
                syncService(service, new ArrayList<>(), new ArrayList<>(), false);
            }
        }
        synchronized (this) {
            load();
        }
        EventBus.INSTANCE.post(new UpdatedEvent());
    }

    /** Fetches the account's new messages (after an issue became readable to it). */
    public void updateService(Service service, boolean notify) {
        syncService(service, new ArrayList<>(), new ArrayList<>(), notify);
    }

    /**
     * Sends get-messages for the account. Newspaper items (and purchase advice) go to newItems,
     * newspaper updates to updatedItems; items not yet in the library are stored. False when the
     * request failed.
     */
    public boolean syncService(Service service, List<LibraryItem> newItems, List<LibraryItem> updatedItems, boolean notify) {
        if (service == null) {
            return false;
        }
        DeviceListResponse request = new DeviceListResponse("get-messages", false, true);
        MutableRef<Long> counter = new MutableRef<>(0L);
        MutableRef<LibraryItem> current = new MutableRef<>(null);
        List<Long> ids = new ArrayList<>();
        SimpleDateFormat sentTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        sentTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        android.sax.Element message = request.root.getChild("messages").getChild("newspaper-update");
        message.setStartElementListener(new NewspaperItemStartListener(this, counter, newItems, current, ids,
                updatedItems, sentTimeFormat, service));
        // The issue of each message: its title's cid, issue date (yyyy-MM-dd), issue id, title, language and
        // whether it has a radio edition.
        message.getChild("cid").setEndTextElementListener(body -> {
            if (current.value != null) current.value.cid = body;
        });
        message.getChild("issue-date").setEndTextElementListener(body -> {
            if (current.value == null) return;
            try {
                current.value.issueDate = NetDateFormats.createFormat().parse(body);
            } catch (ParseException e) {
                current.value.issueDate = null;
            }
        });
        message.getChild("issue-id").setEndTextElementListener(body -> {
            if (current.value != null) current.value.issueId = body;
        });
        message.getChild("title").setEndTextElementListener(body -> {
            if (current.value != null) current.value.title = body;
        });
        message.getChild("language").setEndTextElementListener(body -> {
            if (current.value != null) current.value.languageIso = body;
        });
        message.getChild("is-radio-supported").setEndTextElementListener(body -> {
            if (current.value != null) current.value.radioSupported = "1".equals(body);
        });
        // Its first page's thumbnail (a URL with a query string; the listener adds the client's parameters).
        message.getChild("thumbnail-url").setEndTextElementListener(new ThumbnailUrlListener(this, current, service));
        try {
            request.execute(service);
        } catch (Exception e) {
            Logger.warn("MyLibrary", "get-messages failed for " + service.getName() + ": " + e.getMessage());
            return false;
        }
        boolean changed = false;
        synchronized (this) {
            if (!loaded) {
                load();
            }
            for (LibraryItem item : newItems) {
                if (item.service == null) {
                    item.service = service;
                }
                // The message id (parsed as itemId) is what MyLibraryDownloadTask reads as messageId.
                item.messageId = item.itemId;
                if (findByItemId(item.serviceName, item.itemId) == null) {
                    insert(item);
                    changed = true;
                }
            }
        }
        if (changed || notify) {
            EventBus.INSTANCE.post(new UpdatedEvent());
        }
        return true;
    }

    /**
     * Stores a new item (a document opened from the catalog) in the library and tells the
     * listeners; an item already stored (same id) is left as it is.
     */
    public void add(LibraryItem item) {
        if (item == null) {
            return;
        }
        synchronized (this) {
            if (!loaded) {
                load();
            }
            if (item.id > 0 && items.contains(item)) {
                return;
            }
            insert(item);
        }
        EventBus.INSTANCE.post(new UpdatedEvent());
    }

    /** Drops the item from the library (its files are the item's own business). */
    public void remove(LibraryItem item) {
        if (item == null) {
            return;
        }
        synchronized (this) {
            items.remove(item);
            if (item.id > 0) {
                database().delete(TABLE, "id=?", new String[]{String.valueOf(item.id)});
            }
        }
        EventBus.INSTANCE.post(new UpdatedEvent());
    }

    /**
     * Applies the auto clean-up setting (AppSettings.getAutoCleanup(): -1 never, else the number
     * of back issues to keep of each title): older issues of a title are deleted, locked ones kept.
     */
    public void cleanup() {
        int keep = AppComponent2.getInstance().getUserSettings().getAutoCleanup();
        if (keep < 0) {
            return;
        }
        Map<String, List<LibraryItem>> byTitle = new HashMap<>();
        for (LibraryItem item : getLibraryItems()) {
            if (item.cid == null || item.issueDate == null) {
                continue;
            }
            List<LibraryItem> list = byTitle.get(item.cid);
            if (list == null) {
                list = new ArrayList<>();
                byTitle.put(item.cid, list);
            }
            list.add(item);
        }
        for (List<LibraryItem> list : byTitle.values()) {
            Collections.sort(list, (a, b) -> b.issueDate.compareTo(a.issueDate));
            for (int i = keep; i < list.size(); i++) {
                LibraryItem item = list.get(i);
                if (!item.isLocked()) {
                    item.delete();
                }
            }
        }
    }

    private LibraryItem findByItemId(String serviceName, long itemId) {
        for (LibraryItem item : items) {
            if (item.itemId == itemId && (serviceName == null || serviceName.equals(item.serviceName))) {
                return item;
            }
        }
        return null;
    }

    private void insert(LibraryItem item) {
        ContentValues values = new ContentValues();
        values.put("item_id", item.itemId);
        values.put("service_name", item.serviceName);
        values.put("issue_id", item.issueId);
        values.put("cid", item.cid);
        values.put("issue_date", item.issueDate != null ? NetDateFormats.createFormat().format(item.issueDate) : null);
        values.put("title", item.title);
        values.put("language", item.languageIso);
        values.put("sent_time", item.sentTime);
        values.put("sequence_number", item.sequenceNumber);
        values.put("purchase_advise", item.purchaseAdvise ? 1 : 0);
        values.put("file_path", item.filePath);
        values.put("message_id", item.messageId);
        values.put("current_page", item.currentPage);
        values.put("page_count", item.pageCount);
        values.put("radio_supported", item.radioSupported ? 1 : 0);
        values.put("kind", item.kind);
        values.put("raw_json", item.rawJson);
        values.put("thumbnail_url", item.thumbnailUrls.isEmpty() ? null : item.thumbnailUrls.get(0));
        item.id = database().insert(TABLE, null, values);
        items.add(item);
    }

    /** Writes the item's current page to its row. */
    public void storeCurrentPage(LibraryItem item) {
        ContentValues values = new ContentValues();
        values.put("current_page", item.currentPage);
        database().update(TABLE, values, "id=?", new String[]{String.valueOf(item.id)});
    }

    /** Reads the table into items and puts back each item's stored status. */
    private void load() {
        database();
        Cursor cursor = BaseTable.query(AppComponent2.getInstance().databaseHelper.getDatabase(), TABLE, null, null,
                null, "sequence_number");
        List<LibraryItem> read = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    read.add(fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        // Items already handed out stay the same objects, so their listeners keep working.
        List<LibraryItem> merged = new ArrayList<>();
        for (LibraryItem item : read) {
            LibraryItem known = null;
            for (LibraryItem old : items) {
                if (old.id == item.id) {
                    known = old;
                    break;
                }
            }
            merged.add(known != null ? known : item);
        }
        items.clear();
        items.addAll(merged);
        loaded = true;
    }

    private LibraryItem fromCursor(Cursor cursor) {
        // A document is read back from its JSON, so it opens in the document reader again.
        LibraryItem item = cursor.getInt(cursor.getColumnIndexOrThrow("kind")) == 132
                ? new MyLibraryDocument(cursor.getString(cursor.getColumnIndexOrThrow("raw_json"))) : new LibraryItem();
        item.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        item.itemId = cursor.getLong(cursor.getColumnIndexOrThrow("item_id"));
        item.serviceName = cursor.getString(cursor.getColumnIndexOrThrow("service_name"));
        item.issueId = cursor.getString(cursor.getColumnIndexOrThrow("issue_id"));
        item.cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"));
        String date = cursor.getString(cursor.getColumnIndexOrThrow("issue_date"));
        if (date != null) {
            try {
                item.issueDate = NetDateFormats.createFormat().parse(date);
            } catch (ParseException e) {
                item.issueDate = null;
            }
        }
        item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        item.languageIso = cursor.getString(cursor.getColumnIndexOrThrow("language"));
        item.sentTime = cursor.getLong(cursor.getColumnIndexOrThrow("sent_time"));
        item.sequenceNumber = cursor.getLong(cursor.getColumnIndexOrThrow("sequence_number"));
        item.purchaseAdvise = cursor.getInt(cursor.getColumnIndexOrThrow("purchase_advise")) == 1;
        item.filePath = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
        item.messageId = cursor.getLong(cursor.getColumnIndexOrThrow("message_id"));
        item.currentPage = cursor.getInt(cursor.getColumnIndexOrThrow("current_page"));
        item.pageCount = cursor.getInt(cursor.getColumnIndexOrThrow("page_count"));
        item.radioSupported = cursor.getInt(cursor.getColumnIndexOrThrow("radio_supported")) == 1;
        // The sync's thumbnail URL, which the library's cells draw the cover from.
        String thumbnail = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail_url"));
        if (thumbnail != null) item.thumbnailUrls.add(thumbnail);
        if (item.serviceName != null) {
            item.service = services.findServiceByKey(item.serviceName);
        }
        SharedPreferences status = AppComponent2.getInstance().appContext
                .getSharedPreferences(ItemStatusUpdater.PREFS, Context.MODE_PRIVATE);
        String key = item.getItemKey();
        item.state.set(status.getInt(key + ".status", 0));
        item.screenshotLimit = status.getInt(key + ".screenshotLimit", item.screenshotLimit);
        item.ttsDisabled = status.getInt(key + ".ttsDisabled", item.ttsDisabled);
        item.syncRequested = status.getBoolean(key + ".syncRequested", false);
        long expiration = status.getLong(key + ".expirationDate", -1L);
        item.expirationDate = expiration >= 0 ? new Date(expiration) : null;
        return item;
    }
}
