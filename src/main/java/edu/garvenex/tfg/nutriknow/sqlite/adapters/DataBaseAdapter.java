/*
 * Holds what every table adapter shares: the database file name and the static helper and database
 * handles.
 */
package edu.garvenex.tfg.nutriknow.sqlite.adapters;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import edu.garvenex.tfg.nutriknow.sqlite.DataBaseHelper;

public class DataBaseAdapter {

    protected static final String DATABASE_NAME = "database.db.nutriknow";
    protected static SQLiteDatabase db;
    protected static DataBaseHelper dbHelper;
    protected Context context;

    // A table counts as existing only when it has at least one row.
    public boolean tableExists(String tableName, boolean openDb) {
        db = dbHelper.getReadableDatabase();
        // queryNumEntries counts the table's rows. An empty table gives 0 and so false. The
        // database stays open afterwards.
        long count = DatabaseUtils.queryNumEntries(db, tableName);
        boolean result = count > 0;
        Log.i(DATABASE_NAME, tableName + " table exists -> " + result + " - " + count);
        return result;
    }

}
