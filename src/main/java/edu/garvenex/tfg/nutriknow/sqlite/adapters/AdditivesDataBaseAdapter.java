/*
 * Stores a list of additives in the ADDITIVE table, one row per item with code, Spanish and
 * English names and the class tags joined into one comma-separated string. It reads them back as
 * Additives objects with the tags split out again. It shares the database file and schema setup
 * with the additive-class adapter through DataBaseHelper, and both public methods close the db
 * handle when done.
 */
package edu.garvenex.tfg.nutriknow.sqlite.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import edu.garvenex.tfg.nutriknow.model.Additives;
import edu.garvenex.tfg.nutriknow.sqlite.DataBaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdditivesDataBaseAdapter extends DataBaseAdapter {

    private static final String TAG = "AdditivesAdapter";
    public static final String TABLE_NAME = "ADDITIVE";
    static final String CODE_COLUMN = "CODE";
    static final String NAME_ES_COLUMN = "NAME_ES";
    static final String NAME_EN_COLUMN = "NAME_EN";
    static final String ADDITIVE_CLASSES_COLUMN = "ADDITIVE_CLASSES";
    static final int DATABASE_VERSION = 1;
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "ID integer primary key autoincrement, " +
            CODE_COLUMN + " text, " +
            NAME_ES_COLUMN + " text, " +
            NAME_EN_COLUMN + " text, " +
            ADDITIVE_CLASSES_COLUMN + " text); ";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public AdditivesDataBaseAdapter(Context context) {
        this.context = context;
        dbHelper = new DataBaseHelper(this.context, "database.db.nutriknow", null, DATABASE_VERSION);
    }

    public AdditivesDataBaseAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        db.close();
    }

    public boolean insertAdditives(List<Additives> additivesData) {
        boolean result = true;
        try {
            long insertedData = 0;


            // One ContentValues is reused for each item; every put replaces the previous item's
            // value under the same key, so each row gets all four columns anew.
            ContentValues additiveData = new ContentValues();
            for (Additives additive : additivesData) {
                additiveData.put(CODE_COLUMN, additive.getCode());

                additiveData.put(NAME_ES_COLUMN, additive.getName_es());
                additiveData.put(NAME_EN_COLUMN, additive.getName_en());

                // Tags are joined with a leading comma that is then cut off: [" en:acid",
                // "en:sweetener"] gives ",en:acid,en:sweetener", then "en:acid,en:sweetener". A
                // null or empty list stores "".
                String additiveClasses = "";
                if (additive.getAdditives_classes_tags() != null && !additive.getAdditives_classes_tags().isEmpty()) {
                    for (String additiveClass : additive.getAdditives_classes_tags()) {
                        additiveClasses = additiveClasses + "," + additiveClass.trim();
                    }
                    additiveClasses = additiveClasses.substring(1);
                }
                additiveData.put(ADDITIVE_CLASSES_COLUMN, additiveClasses);

                db = dbHelper.getWritableDatabase();
                // insertedData keeps only the last returned value, so the log shows the final
                // row's id, or -1 if that insert failed.
                insertedData = db.insert(TABLE_NAME, null, additiveData);
            }
            Log.i(TAG, "Inserted additives -> " + insertedData);

        } catch(Exception e) {
            result = false;
            Log.e(TAG, "Error in AdditivesDataBaseAdapter.insertAdditives" + e.getMessage());
        } finally {
            close();
        }

        return result;
    }

    public List<Additives> getAllAdditives() {
        List<Additives> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();

            cursor = db.query(TABLE_NAME, null, null,null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Additives additive = new Additives();
                    additive.setCode(cursor.getString(cursor.getColumnIndex(CODE_COLUMN)));

                    additive.setName_es(cursor.getString(cursor.getColumnIndex(NAME_ES_COLUMN)));
                    additive.setName_en(cursor.getString(cursor.getColumnIndex(NAME_EN_COLUMN)));

                    // The replace collapses a doubled prefix, e.g. "en:en:acid" becomes "en:acid".
                    String tags = cursor.getString(cursor.getColumnIndex(ADDITIVE_CLASSES_COLUMN));
                    tags = tags.replace("en:en:", "en:");
                    // A stored "" splits into a one-element list holding "", not an empty list.
                    // Arrays.asList gives a fixed-size list, so add or remove on it throws.
                    List<String> tagList = Arrays.asList(tags.split(","));
                    additive.setAdditives_classes_tags(tagList);

                    result.add(additive);
                } while (cursor.moveToNext());

            }

        } finally {
            cursor.close();
            close();
        }

        return result;
    }

}
