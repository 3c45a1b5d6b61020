/*
 * Defines the SQLite schema for the app's local reference data: allergens, categories, ingredient
 * analysis, labels, additive classes, nutrient levels, NOVA groups, additives and worker data.
 * SQLiteOpenHelper calls onCreate the first time the database file is opened. It calls onUpgrade
 * when the version passed to the constructor is higher than the one stored in the file. The
 * additive and additive-class tables take their SQL from constants on their adapters, so those
 * column definitions sit next to the code that reads and writes them.
 */
package edu.garvenex.tfg.nutriknow.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import edu.garvenex.tfg.nutriknow.sqlite.adapters.AdditivesClassesDataBaseAdapter;
import edu.garvenex.tfg.nutriknow.sqlite.adapters.AdditivesDataBaseAdapter;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Both additive adapters pass the same file name and version 1, so they share one database
     * file and one schema.
     */
    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // If any statement throws, it is logged and thrown on, so the creation is rolled back and
        // tried again on the next open.
        try {
            // The first four tables share one layout: a language, a code, a name, the PRODUCTS and
            // KNOWN integers and a URL.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ALLERGEN (ID integer primary key autoincrement, LANGUAGE text, CODE text, NAME text, PRODUCTS integer, KNOWN integer, URL text); ");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CATEGORY (ID integer primary key autoincrement, LANGUAGE text, CODE text, NAME text, PRODUCTS integer, KNOWN integer, URL text); ");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS INGREDIENT_ANALYSIS (ID integer primary key autoincrement, LANGUAGE text, CODE text, NAME text, PRODUCTS integer, KNOWN integer, URL text); ");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS LABEL (ID integer primary key autoincrement, LANGUAGE text, CODE text, NAME text, PRODUCTS integer, KNOWN integer, URL text); ");
            sqLiteDatabase.execSQL(AdditivesClassesDataBaseAdapter.CREATE_TABLE);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS NUTRIENT_LEVEL (ID integer primary key autoincrement, CODE text, NAME_ES text, NAME_EN text); ");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS NOVA_GROUP (ID integer primary key autoincrement, CODE text, NAME_ES text, NAME_EN text); ");
            sqLiteDatabase.execSQL(AdditivesDataBaseAdapter.CREATE_TABLE);
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS WORKER_DATA (ID integer primary key autoincrement, USER_UUID text, FIREBASE_TOKEN text); ");
        } catch (Exception e) {
            Log.e("Error", "exception");
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Every table is dropped rather than migrated, so all stored rows are lost on a version
        // bump, and onCreate then rebuilds the same empty schema.
        Log.w("TAG", "Upgrading from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ALLERGEN");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CATEGORY");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS INGREDIENT_ANALYSIS");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS LABEL");
        sqLiteDatabase.execSQL(AdditivesClassesDataBaseAdapter.DROP_TABLE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS NUTRIENT_LEVEL");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS NOVA_GROUP");
        sqLiteDatabase.execSQL(AdditivesDataBaseAdapter.DROP_TABLE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS WORKER_DATA");
        onCreate(sqLiteDatabase);
    }
}
