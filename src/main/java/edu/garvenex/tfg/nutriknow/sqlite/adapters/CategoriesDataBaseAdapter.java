/*
 * Stores category entries in the CATEGORY table of the shared SQLite file and returns them
 * filtered by language. insertCategories adds one row per category, stamped with the language
 * passed in. getCategoriesByLanguage turns the matching rows back into Category objects, without
 * the language, which only the caller holds. Each method opens the database through the helper on
 * its own and closes it in finally, so open() and close() are optional around them.
 */
package edu.garvenex.tfg.nutriknow.sqlite.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import edu.garvenex.tfg.nutriknow.model.Categories;
import edu.garvenex.tfg.nutriknow.sqlite.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoriesDataBaseAdapter extends DataBaseAdapter {

    public static final String TABLE_NAME = "CATEGORY";
    /**
     * CODE holds the category's own identifier, while ID is generated. Nothing is unique, so
     * repeating an insert duplicates the rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS CATEGORY (" +
            "ID integer primary key autoincrement, " +
            "LANGUAGE text, " +
            "CODE text, " +
            "NAME text, " +
            "PRODUCTS integer, " +
            "KNOWN integer, " +
            "URL text); ";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS CATEGORY";

    static final String LANGUAGE_COLUMN = "LANGUAGE";
    static final String CODE_COLUMN = "CODE";
    static final String NAME_COLUMN = "NAME";
    static final String PRODUCTS_COLUMN = "PRODUCTS";
    static final String KNOWN_COLUMN = "KNOWN";
    static final String URL_COLUMN = "URL";

    // Selection clause filtering rows by language.
    private static final String WHERE = LANGUAGE_COLUMN + "=?";

    static final int DATABASE_VERSION = 1;
    private static final String TAG = "CategoriesAdapter";

    public CategoriesDataBaseAdapter(Context context) {
        this.context = context;
        // Assigns the static helper shared with every other adapter, so the most recently
        // constructed adapter's context backs all of them.
        dbHelper = new DataBaseHelper(this.context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //---opens the database---
    public CategoriesDataBaseAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void close() {
        // Acts on the shared static db, so it closes the connection that whichever adapter touched
        // it last obtained.
        db.close();
    }

    //---insert a Categories into the database---
    public boolean insertCategories(List<Categories.Category> categories, String language) {
        long newId = 0;
        try {
            // Reused across iterations; the six puts replace the previous item's values each time.
            ContentValues initialValues = new ContentValues();

            for (Categories.Category category : categories) {
                initialValues.put(LANGUAGE_COLUMN, language);

                initialValues.put(CODE_COLUMN, category.id);
                initialValues.put(NAME_COLUMN, category.name);
                initialValues.put(PRODUCTS_COLUMN, category.products);
                initialValues.put(KNOWN_COLUMN, category.known);
                initialValues.put(URL_COLUMN, category.url);
                db = dbHelper.getWritableDatabase();

                // Each insert commits separately. If an exception occurs midway, earlier
                // categories remain in the table and false is returned. A rejected row yields -1
                // from insert rather than an exception and still leaves the result true.
                newId = db.insert(TABLE_NAME, null, initialValues);
            }
            // Logs the id of the final insert only; an empty list logs 0.
            Log.i(TAG, "Inserted categories -> " + String.valueOf(newId));
        } catch (Exception e) {
            Log.e(TAG, "Error in CategoriesDataBaseAdapter.insertCategories" + e.getMessage());
            return false;
        } finally {
            close();
        }
        return true;
    }

    public List<Categories.Category> getCategoriesByLanguage(String language) {
        List<Categories.Category> categories = new ArrayList<Categories.Category>();

        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_NAME, null, WHERE, new String[]{language}, null, null, null);
            // An empty result skips the loop and returns an empty list, never null.
            if (cursor.moveToFirst()) {
                do {
                    Categories.Category category = new Categories.Category();
                    category.id = cursor.getString(cursor.getColumnIndex(CODE_COLUMN));
                    category.name = cursor.getString(cursor.getColumnIndex(NAME_COLUMN));
                    category.products = cursor.getInt(cursor.getColumnIndex(PRODUCTS_COLUMN));
                    category.known = cursor.getInt(cursor.getColumnIndex(KNOWN_COLUMN));
                    category.url = cursor.getString(cursor.getColumnIndex(URL_COLUMN));
                    // add to list
                    categories.add(category);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            close();
        }
        return categories;
    }
}
