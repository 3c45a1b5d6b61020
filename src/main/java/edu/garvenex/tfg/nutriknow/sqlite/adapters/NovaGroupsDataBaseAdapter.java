/*
 * Persists the five NOVA processing groups as rows of NOVA_GROUP, each holding a code and a
 * Spanish and an English name, and rebuilds a NovaGroups object from them. insertNovaGroups passes
 * each group to insertNovaGroup and closes the database in finally. getAllNovaGropus reads every
 * row, and getNovaGroup files each one into the NovaGroups field matching its code. Languages live
 * in two name columns, so no language filter is applied when reading.
 */
package edu.garvenex.tfg.nutriknow.sqlite.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import edu.garvenex.tfg.nutriknow.model.NovaGroups;
import edu.garvenex.tfg.nutriknow.sqlite.DataBaseHelper;

public class NovaGroupsDataBaseAdapter extends DataBaseAdapter {

    public static final String TABLE_NAME = "NOVA_GROUP";
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS NOVA_GROUP (" +
            "ID integer primary key autoincrement, " +
            "CODE text, " +
            "NAME_ES text, " +
            "NAME_EN text); ";
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS NOVA_GROUP";

    static final String CODE_COLUMN = "CODE";
    static final String NAME_ES_COLUMN = "NAME_ES";
    static final String NAME_EN_COLUMN = "NAME_EN";

    private static final String ES = "es";
    private static final String EN = "en";

    static final int DATABASE_VERSION = 1;
    private static final String TAG = "NovaGroupsAdapter";

    public NovaGroupsDataBaseAdapter(Context context) {
        this.context = context;
        // Replaces the static helper that every other adapter also uses.
        dbHelper = new DataBaseHelper(this.context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //---opens the database---
    public NovaGroupsDataBaseAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void close() {
        // Closes the shared static db.
        db.close();
    }

    public boolean insertNovaGroups(NovaGroups novaGroups) {
        // Sums the row ids that the inserts return rather than counting rows. With ids 1 to 5 the
        // log shows 15, and a skipped group adds 0.
        long newId = 0;
        try {
            // Groups go in one at a time without a transaction. If a later insert throws, earlier
            // groups stay stored and the method returns false.
            newId = newId + insertNovaGroup(novaGroups.getEnNotApplicable());
            newId = newId + insertNovaGroup(novaGroups.getEn1UnprocessedOrMinimallyProcessedFoods());
            newId = newId + insertNovaGroup(novaGroups.getEn2ProcessedCulinaryIngredients());
            newId = newId + insertNovaGroup(novaGroups.getEn3ProcessedFoods());
            newId = newId + insertNovaGroup(novaGroups.getEn4UltraProcessedFoodAndDrinkProducts());
            Log.i(TAG, "Inserted nova groups -> " + String.valueOf(newId));
        } catch (Exception e) {
            Log.e(TAG, "Error in NovaGroupsDataBaseAdapter.insertNovaGroups" + e.getMessage());
            return false;
        } finally {
            close();
        }
        return true;
    }

    //---insert a single nova group into the database; skipped when it has no code---
    private long insertNovaGroup(NovaGroups.NovaGroup novaGroup) {
        long newId = 0;

        // A null or empty code skips the group and returns 0, so such groups never reach the
        // table.
        if (novaGroup.code != null && !novaGroup.code.isEmpty()) {
            ContentValues initialValues = new ContentValues();

            initialValues.put(CODE_COLUMN, novaGroup.code);
            initialValues.put(NAME_ES_COLUMN, novaGroup.name.es);
            initialValues.put(NAME_EN_COLUMN, novaGroup.name.en);
            // Returns the helper's writable database, which insertNovaGroups closes once all five
            // groups are written.
            db = dbHelper.getWritableDatabase();

            newId = db.insert(TABLE_NAME, null, initialValues);
        }

        return newId;
    }

    public NovaGroups getAllNovaGropus() {

        // Stays null when the table has no rows, so callers get null rather than an empty
        // NovaGroups.
        NovaGroups novaGroups = null;

        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // No selection, so every row is read.
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                novaGroups = new NovaGroups();
                do {
                    NovaGroups.NovaGroup novaGroup = new NovaGroups.NovaGroup();

                    novaGroup.code = cursor.getString(cursor.getColumnIndex(CODE_COLUMN));

                    NovaGroups.NovaGroup.Name name = new NovaGroups.NovaGroup.Name();
                    name.es = cursor.getString(cursor.getColumnIndex(NAME_ES_COLUMN));
                    name.en = cursor.getString(cursor.getColumnIndex(NAME_EN_COLUMN));

                    novaGroup.name = name;

                    // If two rows share a code, the later row replaces the earlier one in that
                    // field.
                    getNovaGroup(novaGroups, novaGroup);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            close();
        }
        return novaGroups;
    }

    // Stores the group in the NovaGroups field matching its code.
    private void getNovaGroup(NovaGroups novaGroups, NovaGroups.NovaGroup novaGroup) {
        // A code matching none of the five cases is dropped, so that row does not appear in the
        // result.
        switch (novaGroup.code) {
            case "en:not-applicable":
                novaGroups.enNotApplicable = novaGroup;
                return;
            case "en:1-unprocessed-or-minimally-processed-foods":
                novaGroups.en1UnprocessedOrMinimallyProcessedFoods = novaGroup;
                return;
            case "en:2-processed-culinary-ingredients":
                novaGroups.en2ProcessedCulinaryIngredients = novaGroup;
                return;
            case "en:3-processed-foods":
                novaGroups.en3ProcessedFoods = novaGroup;
                return;
            case "en:4-ultra-processed-food-and-drink-products":
                novaGroups.en4UltraProcessedFoodAndDrinkProducts = novaGroup;
                return;
        }
    }
}
