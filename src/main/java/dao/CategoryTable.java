package dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Category;

/**
 * The catalog's categories and sections of each account (table categories). Sections are written
 * by CatalogSaver itself with the same columns.
 */
public final class CategoryTable {
    public static final String CREATE_CATEGORIES = "CREATE TABLE IF NOT EXISTS categories ("
            + "service_id INTEGER, id TEXT, name TEXT, display_name TEXT, slug TEXT, parent_name TEXT, category_order INTEGER)";

    private CategoryTable() {
    }

    public static void insertCategory(SQLiteDatabase db, Category category, int order) {
        db.execSQL(CREATE_CATEGORIES);
        ContentValues values = new ContentValues();
        values.put("service_id", category.serviceId);
        values.put("id", category.categoryId);
        values.put("name", category.name);
        values.put("display_name", category.label);
        values.put("slug", category.title);
        values.put("parent_name", category.parent != null ? category.parent.name : null);
        values.put("category_order", order);
        db.insert("categories", null, values);
    }

    public static void clearCategories(SQLiteDatabase db, long serviceId) {
        db.execSQL(CREATE_CATEGORIES);
        db.delete("categories", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
