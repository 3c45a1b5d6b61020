/*
 * Stores allergen entries in the ALLERGEN table of the app's shared SQLite file and reads them
 * back by language. insertAllergens writes one row per list item, tagged with the given language.
 * getAllergensByLanguage rebuilds Allergen objects from the rows whose LANGUAGE matches its
 * argument. Both methods get the database from the helper themselves and close it in finally, so
 * open() is not needed before them and close() is not needed after.
 */
package edu.garvenex.tfg.nutriknow.sqlite.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import edu.garvenex.tfg.nutriknow.model.Allergens;
import edu.garvenex.tfg.nutriknow.sqlite.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AllergensDataBaseAdapter extends DataBaseAdapter {

    public static final String TABLE_NAME = "ALLERGEN";
    /**
     * ID is a row key internal to the table, and the item's own identifier goes into CODE. No
     * column is unique, so inserting the same list twice stores every item twice.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ALLERGEN (" +
            "ID integer primary key autoincrement, " +
            "LANGUAGE text, " +
            "CODE text, " +
            "NAME text, " +
            "PRODUCTS integer, " +
            "KNOWN integer, " +
            "URL text); ";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS ALLERGEN";

    static final String LANGUAGE_COLUMN = "LANGUAGE";
    static final String CODE_COLUMN = "CODE";
    static final String NAME_COLUMN = "NAME";
    static final String PRODUCTS_COLUMN = "PRODUCTS";
    static final String KNOWN_COLUMN = "KNOWN";
    static final String URL_COLUMN = "URL";

    // Selection clause filtering rows by language.
    private static final String WHERE = LANGUAGE_COLUMN + "=?";

    static final int DATABASE_VERSION = 1;
    private static final String TAG = "AllergensAdapter";

    public AllergensDataBaseAdapter(Context context) {
        this.context = context;
        // dbHelper and db are static fields of DataBaseAdapter, so every adapter constructor
        // replaces the helper that all other adapters use. Every adapter passes the same file name
        // and version.
        dbHelper = new DataBaseHelper(this.context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //---opens the database---
    public AllergensDataBaseAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void close() {
        // Closes whichever database the shared static db last pointed to, which another adapter
        // may have set.
        db.close();
    }

    //---insert a Allergens into the database---
    public boolean insertAllergens(List<Allergens.Allergen> allergens, String language) {
        long newId = 0;
        try {
            // One ContentValues is reused for every item, and each put overwrites the same six
            // keys, so no value carries over between rows.
            ContentValues initialValues = new ContentValues();

            for (Allergens.Allergen allergen : allergens) {
                initialValues.put(LANGUAGE_COLUMN, language);

                initialValues.put(CODE_COLUMN, allergen.id);
                initialValues.put(NAME_COLUMN, allergen.name);
                initialValues.put(PRODUCTS_COLUMN, allergen.products);
                initialValues.put(KNOWN_COLUMN, allergen.known);
                initialValues.put(URL_COLUMN, allergen.url);
                db = dbHelper.getWritableDatabase();

                // Rows are inserted one at a time without a transaction. An exception partway
                // through leaves the earlier rows stored while the method returns false. A row
                // that SQLite rejects makes insert return -1 instead of throwing, so it does not
                // change the result.
                newId = db.insert(TABLE_NAME, null, initialValues);
            }
            // newId holds only the id of the last insert, or 0 for an empty list.
            Log.i(TAG, "Inserted allergens -> " + String.valueOf(newId));
        } catch (Exception e) {
            Log.e(TAG, "Error in AllergensDataBaseAdapter.insertAllergens" + e.getMessage());
            return false;
        } finally {
            close();
        }
        return true;
    }

    public List<Allergens.Allergen> getAllergensByLanguage(String language) {
        List<Allergens.Allergen> allergens = new ArrayList<Allergens.Allergen>();

        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // A null column list returns all columns, and the language is matched exactly through
            // the bound argument.
            cursor = db.query(TABLE_NAME, null, WHERE, new String[]{language}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Allergens.Allergen allergen = new Allergens.Allergen();
                    allergen.id = cursor.getString(cursor.getColumnIndex(CODE_COLUMN));
                    allergen.name = cursor.getString(cursor.getColumnIndex(NAME_COLUMN));
                    allergen.products = cursor.getInt(cursor.getColumnIndex(PRODUCTS_COLUMN));
                    allergen.known = cursor.getInt(cursor.getColumnIndex(KNOWN_COLUMN));
                    allergen.url = cursor.getString(cursor.getColumnIndex(URL_COLUMN));
                    // add to list
                    allergens.add(allergen);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            close();
        }
        return allergens;
    }
}
