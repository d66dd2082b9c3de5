package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.BaseTable;

/**
 * The app database. getDatabase() opens it on first use and answers null when it cannot be
 * opened, so callers skip their work instead of failing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String NAME = "app.db";
    public static final int VERSION = 1;

    /**
     * Accounts: one row per service. The column "id" is the rowid, which callers also address as
     * ROWID.
     */
    public static final String CREATE_SERVICES = "CREATE TABLE IF NOT EXISTS services ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, display_name TEXT, client_name TEXT, url TEXT,"
            + " application_url TEXT, user_name TEXT, activation_number TEXT, activation_type INTEGER DEFAULT 0,"
            + " activation_id TEXT NOT NULL DEFAULT '', online_view_url TEXT, logon_name TEXT, full_name TEXT,"
            + " photo_url TEXT, account_number INTEGER, user_info TEXT)";

    /**
     * Editions of a title, one row per edition cid under its parent cid in list order; written by
     * CatalogSaver with each catalog read and cleared by CustomCatalogXmlLoader.clearEditions.
     */
    public static final String CREATE_NEWSPAPER_EDITION = "CREATE TABLE IF NOT EXISTS newspaper_edition ("
            + "cid TEXT NOT NULL, parent_cid TEXT NOT NULL, order_num INTEGER, service_id INTEGER)";

    /** The countries of an account's catalog (FilterRepository.getCountries, Country.findByIsoCode); written by CatalogManager. */
    public static final String CREATE_COUNTRIES = "CREATE TABLE IF NOT EXISTS countries ("
            + "service_id INTEGER, iso_code TEXT NOT NULL, name TEXT, news_count INTEGER)";

    /**
     * The pages of a downloaded issue, one row per page under the library item's id; PageListParser
     * writes them with the download, PagesTable reads and deletes them.
     */
    public static final String CREATE_PAGES = "CREATE TABLE IF NOT EXISTS pages ("
            + "my_library_item_id INTEGER NOT NULL, page_number INTEGER, page_name TEXT, section_name TEXT,"
            + " width INTEGER, height INTEGER, zoom_scales TEXT)";

    public DatabaseHelper(Context context) {
        this(context, NAME);
    }

    /**
     * A null name gives an in-memory database.
     */
    public DatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SERVICES);
        db.execSQL(CREATE_NEWSPAPER_EDITION);
        db.execSQL(CREATE_COUNTRIES);
        db.execSQL(app.storage.OfflineActionDbAdapter.CREATE_OFFLINE_ACTIONS);
        db.execSQL(storage.OfflineStore.CREATE_TABLE);
        db.execSQL(CREATE_PAGES);
        for (String sql : app.pages.PagesTable.PAGES_INDEX_SQL) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(CREATE_SERVICES);
        db.execSQL(CREATE_NEWSPAPER_EDITION);
        db.execSQL(CREATE_COUNTRIES);
        db.execSQL(app.storage.OfflineActionDbAdapter.CREATE_OFFLINE_ACTIONS);
        db.execSQL(storage.OfflineStore.CREATE_TABLE);
        db.execSQL(CREATE_PAGES);
    }

    public synchronized SQLiteDatabase getDatabase() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            BaseTable.database = db;
            return db;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
