/*
 * Saves ingredient-analysis entries in the INGREDIENT_ANALYSIS table of the shared SQLite file and
 * reads them back for one language. insertIngredientsAnalysis writes a row per entry with the
 * supplied language added, and getIngredientsAnalysisByLanguage maps each matching row back onto
 * an IngredientAnalysis object. Both methods fetch the database through the static helper, and
 * both close it in finally before returning. Callers therefore need neither open() beforehand nor
 * close() afterwards.
 */
package edu.garvenex.tfg.nutriknow.sqlite.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import edu.garvenex.tfg.nutriknow.model.IngredientsAnalysis;
import edu.garvenex.tfg.nutriknow.sqlite.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class IngredientAnalysisDataBaseAdapter extends DataBaseAdapter {

    public static final String TABLE_NAME = "INGREDIENT_ANALYSIS";
    /**
     * ID is generated, and the entry's own identifier is stored in CODE. No constraint stops the
     * same code and language from being stored more than once.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS INGREDIENT_ANALYSIS (" +
            "ID integer primary key autoincrement, " +
            "LANGUAGE text, " +
            "CODE text, " +
            "NAME text, " +
            "PRODUCTS integer, " +
            "KNOWN integer, " +
            "URL text); ";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS INGREDIENT_ANALYSIS";

    static final String LANGUAGE_COLUMN = "LANGUAGE";
    static final String CODE_COLUMN = "CODE";
    static final String NAME_COLUMN = "NAME";
    static final String PRODUCTS_COLUMN = "PRODUCTS";
    static final String KNOWN_COLUMN = "KNOWN";
    static final String URL_COLUMN = "URL";

    // Selection clause filtering rows by language.
    private static final String WHERE = LANGUAGE_COLUMN + "=?";

    static final int DATABASE_VERSION = 1;
    private static final String TAG = "IngredientAnalysisDBA";

    public IngredientAnalysisDataBaseAdapter(Context context) {
        this.context = context;
        // dbHelper is static in DataBaseAdapter, so this replaces the helper used by all adapter
        // instances, each built with the same file name and version 1.
        dbHelper = new DataBaseHelper(this.context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //---opens the database---
    public IngredientAnalysisDataBaseAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void close() {
        // Closes the database held in the shared static field, whatever adapter last assigned it.
        db.close();
    }

    //---insert a IngredientsAnalysis into the database---
    public boolean insertIngredientsAnalysis(List<IngredientsAnalysis.IngredientAnalysis> ingredientsAnalysis, String language) {
        long newId = 0;
        try {
            // A single ContentValues serves every entry; each iteration overwrites all six keys,
            // so values never mix between rows.
            ContentValues initialValues = new ContentValues();

            for (IngredientsAnalysis.IngredientAnalysis ingredientAnalysis : ingredientsAnalysis) {
                initialValues.put(LANGUAGE_COLUMN, language);

                initialValues.put(CODE_COLUMN, ingredientAnalysis.id);
                initialValues.put(NAME_COLUMN, ingredientAnalysis.name);
                initialValues.put(PRODUCTS_COLUMN, ingredientAnalysis.products);
                initialValues.put(KNOWN_COLUMN, ingredientAnalysis.known);
                initialValues.put(URL_COLUMN, ingredientAnalysis.url);
                // Returns the helper's writable database. It is closed only once, in finally,
                // after all entries are inserted.
                db = dbHelper.getWritableDatabase();

                // No transaction wraps the loop. An exception after some inserts leaves those rows
                // stored and makes the method return false. A row that SQLite rejects makes insert
                // return -1 without throwing, so the method still returns true.
                newId = db.insert(TABLE_NAME, null, initialValues);
            }
            // Only the last inserted row id is logged, or 0 when the list was empty.
            Log.i(TAG, "Inserted ingredientAnalysis -> " + String.valueOf(newId));
        } catch (Exception e) {
            Log.e(TAG, "Error in IngredientAnalysisDataBaseAdapter.insertIngredientsAnalysis" + e.getMessage());
            return false;
        } finally {
            close();
        }
        return true;
    }

    public List<IngredientsAnalysis.IngredientAnalysis> getIngredientsAnalysisByLanguage(String language) {
        List<IngredientsAnalysis.IngredientAnalysis> ingredientsAnalysis = new ArrayList<IngredientsAnalysis.IngredientAnalysis>();

        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // Selects every column of the rows whose LANGUAGE equals the argument, bound as a
            // parameter.
            cursor = db.query(TABLE_NAME, null, WHERE, new String[]{language}, null, null, null);
            // With no matching rows, moveToFirst is false and an empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    // LANGUAGE is not read back; the other five fields are filled by column name.
                    IngredientsAnalysis.IngredientAnalysis ingredientsAnalysis1 = new IngredientsAnalysis.IngredientAnalysis();
                    ingredientsAnalysis1.id = cursor.getString(cursor.getColumnIndex(CODE_COLUMN));
                    ingredientsAnalysis1.name = cursor.getString(cursor.getColumnIndex(NAME_COLUMN));
                    ingredientsAnalysis1.products = cursor.getInt(cursor.getColumnIndex(PRODUCTS_COLUMN));
                    ingredientsAnalysis1.known = cursor.getInt(cursor.getColumnIndex(KNOWN_COLUMN));
                    ingredientsAnalysis1.url = cursor.getString(cursor.getColumnIndex(URL_COLUMN));
                    // add to list
                    ingredientsAnalysis.add(ingredientsAnalysis1);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            close();
        }
        return ingredientsAnalysis;
    }
}
