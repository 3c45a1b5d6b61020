/*
 * Keeps label entries in the LABEL table of the shared SQLite file and serves them per language.
 * insertLabels stores each label as a row carrying the given language. getLabelsByLanguage builds
 * Label objects from the rows whose LANGUAGE equals its argument. Each method gets its own
 * database handle from the helper and closes it in finally, so calls need no surrounding open() or
 * close().
 */
package edu.garvenex.tfg.nutriknow.sqlite.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import edu.garvenex.tfg.nutriknow.model.Labels;
import edu.garvenex.tfg.nutriknow.sqlite.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class LabelsDataBaseAdapter extends DataBaseAdapter {

    public static final String TABLE_NAME = "LABEL";
    /**
     * CODE stores the label's identifier and ID is generated. No uniqueness is enforced, so
     * reinserting a list duplicates it.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS LABEL (" +
            "ID integer primary key autoincrement, " +
            "LANGUAGE text, " +
            "CODE text, " +
            "NAME text, " +
            "PRODUCTS integer, " +
            "KNOWN integer, " +
            "URL text); ";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS LABEL";

    static final String LANGUAGE_COLUMN = "LANGUAGE";
    static final String CODE_COLUMN = "CODE";
    static final String NAME_COLUMN = "NAME";
    static final String PRODUCTS_COLUMN = "PRODUCTS";
    static final String KNOWN_COLUMN = "KNOWN";
    static final String URL_COLUMN = "URL";

    // Selection clause filtering rows by language.
    private static final String WHERE = LANGUAGE_COLUMN + "=?";
    static final int DATABASE_VERSION = 1;
    private static final String TAG = "LabelsDataBaseAdapter";

    public LabelsDataBaseAdapter(Context context) {
        this.context = context;
        // Overwrites the static helper that every adapter shares.
        dbHelper = new DataBaseHelper(this.context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //---opens the database---
    public LabelsDataBaseAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void close() {
        // Closes the shared static db, possibly opened through another adapter.
        db.close();
    }

    //---insert a Labels into the database---
    public boolean insertLabels(List<Labels.Label> labels, String language) {
        long newId = 0;
        try {
            // Reused for all labels; each put overwrites the same key, so no value from one label
            // reaches the next.
            ContentValues initialValues = new ContentValues();

            for (Labels.Label label : labels) {
                initialValues.put(LANGUAGE_COLUMN, language);

                initialValues.put(CODE_COLUMN, label.id);
                initialValues.put(NAME_COLUMN, label.name);
                initialValues.put(PRODUCTS_COLUMN, label.products);
                initialValues.put(KNOWN_COLUMN, label.known);
                initialValues.put(URL_COLUMN, label.url);
                db = dbHelper.getWritableDatabase();

                // Inserts commit individually. A thrown exception leaves the labels before it
                // stored and returns false. A failed insert returns -1 rather than throwing and
                // leaves the result true.
                newId = db.insert(TABLE_NAME, null, initialValues);
            }
            // Reports just the last row id, or 0 for an empty list.
            Log.i(TAG, "Inserted labels -> " + String.valueOf(newId));
        } catch (Exception e) {
            Log.e(TAG, "Error in LabelsDataBaseAdapter.insertLabels" + e.getMessage());
            return false;
        } finally {
            close();
        }
        return true;
    }

    public List<Labels.Label> getLabelsByLanguage(String language) {
        List<Labels.Label> labels = new ArrayList<Labels.Label>();

        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_NAME, null, WHERE, new String[]{language}, null, null, null);
            // No matching rows leave the list empty.
            if (cursor.moveToFirst()) {
                do {
                    Labels.Label label = new Labels.Label();
                    label.id = cursor.getString(cursor.getColumnIndex(CODE_COLUMN));
                    label.name = cursor.getString(cursor.getColumnIndex(NAME_COLUMN));
                    label.products = cursor.getInt(cursor.getColumnIndex(PRODUCTS_COLUMN));
                    label.known = cursor.getInt(cursor.getColumnIndex(KNOWN_COLUMN));
                    label.url = cursor.getString(cursor.getColumnIndex(URL_COLUMN));
                    // add to list
                    labels.add(label);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            close();
        }
        return labels;
    }
}
