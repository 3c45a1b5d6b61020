/*
 * Stores and loads the twelve nutrient level entries (fat, salt, saturated fat and sugars, each in
 * high, moderate and low quantity) in the local table NUTRIENT_LEVEL, working through the
 * inherited db, dbHelper and context fields. insertNutrientsLevels sends each of the twelve
 * entries through insertNutrientLevel, which writes one row only when the entry has a code.
 * getAllNutrientsLevel reads every row back and hands each one to getNutrientLevel, which picks
 * the NutrientsLevel field by the row's code. Both public operations close the database in their
 * finally blocks, so each call opens the connection again through dbHelper.
 */
package edu.garvenex.tfg.nutriknow.sqlite.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import edu.garvenex.tfg.nutriknow.model.NutrientsLevel;
import edu.garvenex.tfg.nutriknow.sqlite.DataBaseHelper;

/**
 * Clase NutrientsLevelsDataBaseAdapter para el acceso y consulta de la tabla NUTRIENT_LEVEL.
 * Esta tabla almacena todos los niveles de los tipos de nutrientes.
 */
public class NutrientsLevelsDataBaseAdapter extends DataBaseAdapter {

    public static final String TABLE_NAME = "NUTRIENT_LEVEL";

    static final String CODE_COLUMN = "CODE";
    static final String NAME_ES_COLUMN = "NAME_ES";
    static final String NAME_EN_COLUMN = "NAME_EN";

    /**
     * ID is filled in by SQLite, and CODE has no unique constraint, so inserting the same set
     * twice stores a second row for each code; on reading, whichever row for a code the cursor
     * returns last is the one kept in the result.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    "ID integer primary key autoincrement, " +
                    CODE_COLUMN + " text, " +
                    NAME_ES_COLUMN + " text, " +
                    NAME_EN_COLUMN + " text); ";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String TAG = "NutrientsLevelsAdapter";
    private static final String ES = "es";
    private static final String EN = "en";

    static final int DATABASE_VERSION = 1;

    /**
     * Only builds the helper for the "database.db.nutriknow" file at version 1; no connection is
     * opened until open(), an insert or a query asks dbHelper for one.
     */
    public NutrientsLevelsDataBaseAdapter(Context context) {
        this.context = context;
        dbHelper = new DataBaseHelper(this.context, "database.db.nutriknow", null, DATABASE_VERSION);
    }

    /**
     * Returning this lets a caller chain open() with one of the other calls on the same adapter.
     */
    public NutrientsLevelsDataBaseAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        db.close();
    }

    /**
     * Inserts the entries in a fixed order. num adds up the row ids that insert returns, not a
     * count: on an empty table with all twelve codes present, the ids are 1 to 12 and the log
     * shows 78. A skipped entry adds 0. Any exception, such as a null entry or name from a getter,
     * stops the remaining inserts and gives false, and rows already inserted stay in the table. An
     * insert that SQLite rejects returns -1 without throwing, so it still gives true.
     */
    public boolean insertNutrientsLevels(NutrientsLevel nutrientsLevels) {

        boolean allCorrectlyInserted = true;

        try {
            long num = 0;

            num += insertNutrientLevel(nutrientsLevels.getEnFatInHighQuantity());
            num += insertNutrientLevel(nutrientsLevels.getEnFatInLowQuantity());
            num += insertNutrientLevel(nutrientsLevels.getEnFatInModerateQuantity());
            num += insertNutrientLevel(nutrientsLevels.getEnSaltInHighQuantity());
            num += insertNutrientLevel(nutrientsLevels.getEnSaltInLowQuantity());
            num += insertNutrientLevel(nutrientsLevels.getEnSaltInModerateQuantity());
            num += insertNutrientLevel(nutrientsLevels.getEnSaturatedFatInHighQuantity());
            num += insertNutrientLevel(nutrientsLevels.getEnSaturatedFatInLowQuantity());
            num += insertNutrientLevel(nutrientsLevels.getEnSaturatedFatInModerateQuantity());
            num += insertNutrientLevel(nutrientsLevels.getEnSugarsInHighQuantity());
            num += insertNutrientLevel(nutrientsLevels.getEnSugarsInLowQuantity());
            num += insertNutrientLevel(nutrientsLevels.getEnSugarsInModerateQuantity());

            Log.i(TAG, "Inserted nutrients levels -> " + num);

        } catch (Exception e) {
            Log.e(TAG, "Error in NutrientsLevelsDataBaseAdapter.insertNutrientsLevels" + e.getMessage());
            allCorrectlyInserted = false;
        } finally {
            // Runs on success and on error alike, so the connection is released either way, and
            // the next operation has to get it again.
            close();
        }

        return allCorrectlyInserted;
    }

    /**
     * Returns null when the table has no rows. Rows whose code is not one of the twelve known
     * codes are read but dropped, and known codes with no row leave their field unset in the
     * result.
     */
    public NutrientsLevel getAllNutrientsLevel() {
        NutrientsLevel result = null;
        Cursor cursor = null;
        try {
            // Seleccionamos el conjunto de datos de la tabla
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            // moveToFirst is false on an empty table, so no NutrientsLevel is created and null is
            // returned.
            if (cursor.moveToFirst()) {
                result = new NutrientsLevel();

                do {
                    NutrientsLevel.NutrientLevel nutrientLevel = new NutrientsLevel.NutrientLevel();
                    nutrientLevel.code = cursor.getString(cursor.getColumnIndex(CODE_COLUMN));
                    NutrientsLevel.NutrientLevel.Name name = new NutrientsLevel.NutrientLevel.Name();
                    name.es = cursor.getString(cursor.getColumnIndex(NAME_ES_COLUMN));
                    name.en = cursor.getString(cursor.getColumnIndex(NAME_EN_COLUMN));
                    nutrientLevel.name = name;
                    getNutrientLevel(result, nutrientLevel);
                    // Si hay mas registros en el cursor incluimos los datos
                } while (cursor.moveToNext());
            }
        } finally {
            // Nos aseguramos que cerramos el cursor y la base de datos
            cursor.close();
            close();
        }

        return result;
    }

    /**
     * Places one row into the field that matches its exact code string. The default branch ignores
     * unknown codes. Codes reach this switch only from stored rows, and insertNutrientLevel never
     * stores a null or empty code.
     */
    private void getNutrientLevel(NutrientsLevel nutrientsLevel, NutrientsLevel.NutrientLevel nutrientLevel) {
        switch (nutrientLevel.code) {
            case "en:fat-in-high-quantity":
                nutrientsLevel.enFatInHighQuantity = nutrientLevel;
                break;
            case "en:fat-in-moderate-quantity":
                nutrientsLevel.enFatInModerateQuantity = nutrientLevel;
                break;
            case "en:fat-in-low-quantity":
                nutrientsLevel.enFatInLowQuantity = nutrientLevel;
                break;
            case "en:salt-in-high-quantity":
                nutrientsLevel.enSaltInHighQuantity = nutrientLevel;
                break;
            case "en:salt-in-moderate-quantity":
                nutrientsLevel.enSaltInModerateQuantity = nutrientLevel;
                break;
            case "en:salt-in-low-quantity":
                nutrientsLevel.enSaltInLowQuantity = nutrientLevel;
                break;
            case "en:saturated-fat-in-high-quantity":
                nutrientsLevel.enSaturatedFatInHighQuantity = nutrientLevel;
                break;
            case "en:saturated-fat-in-moderate-quantity":
                nutrientsLevel.enSaturatedFatInModerateQuantity = nutrientLevel;
                break;
            case "en:saturated-fat-in-low-quantity":
                nutrientsLevel.enSaturatedFatInLowQuantity = nutrientLevel;
                break;
            case "en:sugars-in-high-quantity":
                nutrientsLevel.enSugarsInHighQuantity = nutrientLevel;
                break;
            case "en:sugars-in-moderate-quantity":
                nutrientsLevel.enSugarsInModerateQuantity = nutrientLevel;
                break;
            case "en:sugars-in-low-quantity":
                nutrientsLevel.enSugarsInLowQuantity = nutrientLevel;
                break;
            default:
        }
    }

    /**
     * Returns the new row id, or 0 when the code is null or empty and nothing is written. Both
     * names are read from nutrientLevel.name, so a non-null code with a null name throws, and
     * insertNutrientsLevels catches that.
     */
    private long insertNutrientLevel(NutrientsLevel.NutrientLevel nutrientLevel) {
        long result = 0;

        if (nutrientLevel.code != null && !nutrientLevel.code.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put(CODE_COLUMN, nutrientLevel.code);

            values.put(NAME_ES_COLUMN, nutrientLevel.name.es);

            values.put(NAME_EN_COLUMN, nutrientLevel.name.en);

            // Asks for a writable database on every entry, so the inserts do not depend on open()
            // having been called first.
            db = dbHelper.getWritableDatabase();
            result = db.insert(TABLE_NAME, null, values);
        }

        return result;
    }
}
