/*
 * Stores and restores a fixed set of additive classes in the ADDITIVE_CLASS table, one row per
 * class with a code plus Spanish and English name, description and wikidata text.
 * insertAdditivesClasses walks each typed slot of an AdditivesClasses object and writes each slot
 * that carries a code through insertAdditiveClass. getAllAdditivesClasses reads the rows back and
 * uses getAdditive to place each row in the slot matching its code. Both public methods close the
 * db handle in a finally block, and the next write or read gets it again from dbHelper.
 */
package edu.garvenex.tfg.nutriknow.sqlite.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import edu.garvenex.tfg.nutriknow.model.AdditivesClasses;
import edu.garvenex.tfg.nutriknow.sqlite.DataBaseHelper;

/**
 * Uses the context, dbHelper and db fields it inherits from DataBaseAdapter, and assigns all three
 * itself.
 */
public class AdditivesClassesDataBaseAdapter extends DataBaseAdapter {

    /**
     * The same tag string is used by AdditivesDataBaseAdapter, so log lines from both adapters
     * share one tag.
     */
    private static final String TAG = "AdditivesAdapter";
    public static final String TABLE_NAME = "ADDITIVE_CLASS";
    /**
     * These names are visible across the package and are also the names CREATE_TABLE is built
     * from, so a rename here changes both the schema and the reads and writes.
     */
    static final String CODE_COLUMN = "CODE";
    static final String NAME_ES_COLUMN = "NAME_ES";
    static final String DESCRIPTION_ES_COLUMN = "DESCRIPTION_ES";
    static final String WIKIDATA_ES_COLUMN = "WIKIDATA_ES";
    static final String NAME_EN_COLUMN = "NAME_EN";
    static final String DESCRIPTION_EN_COLUMN = "DESCRIPTION_EN";
    static final String WIKIDATA_EN_COLUMN = "WIKIDATA_EN";
    private static final String EN = "en";
    private static final String ES = "es";
    /**
     * This is the version handed to DataBaseHelper; raising it makes onUpgrade drop and recreate
     * every table in the shared file, not just this one.
     */
    static final int DATABASE_VERSION = 1;
    /**
     * Run by DataBaseHelper.onCreate; IF NOT EXISTS lets it run without error when the table is
     * already present.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "ID integer primary key autoincrement, " +
            CODE_COLUMN + " text, " +
            NAME_ES_COLUMN + " text, " +
            DESCRIPTION_ES_COLUMN + " text, " +
            WIKIDATA_ES_COLUMN + " text, " +
            NAME_EN_COLUMN + " text, " +
            DESCRIPTION_EN_COLUMN + " text, " +
            WIKIDATA_EN_COLUMN + " text); ";
    /**
     * Run by DataBaseHelper.onUpgrade before the table is created again.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Only builds the helper; no database is opened until open(), an insert or a read asks for
     * one.
     */
    public AdditivesClassesDataBaseAdapter(Context context) {
        this.context = context;
        dbHelper = new DataBaseHelper(this.context, "database.db.nutriknow", null, DATABASE_VERSION);
    }

    /**
     * Returns this so the call can be chained onto the constructor; android.database.SQLException
     * is unchecked, so callers are not forced to catch it.
     */
    public AdditivesClassesDataBaseAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes whichever handle was last stored in db; the insert and read methods call this
     * themselves in their finally blocks.
     */
    public void close() {
        db.close();
    }

    /**
     * Returns true unless some insert throws; a slot with no code is skipped, not counted as a
     * failure, and rows written before an exception stay in the table because no transaction wraps
     * these calls.
     */
    public boolean insertAdditivesClasses(AdditivesClasses additivesClassesData) {
        boolean result = true;
        try {

            // Running total of what insertAdditiveClass returns: it adds row ids, 0 for skipped
            // slots and -1 for failed inserts, so three new rows with ids 1, 2 and 3 log 6, not a
            // count of 3.
            long insertedData = 0;

            // Each getter must return a non-null AdditiveClass, because insertAdditiveClass reads
            // its code without a null check; a null slot throws and the catch below turns that
            // into false. The call order here is also the order of the ID values.
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnConcentratedPlantColour());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnBulkingAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnHumectant());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnAcid());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnColourRetentionAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnCarrier());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnVitamins());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnRaisingAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnNaturalFirmingAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnCookingEnhancer());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getFrAgentCremeux());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnGlazingAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnNaturalStabilizer());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnFoamingAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnFruitPreservative());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnEnhancer());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnFlavourEnhancer());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnSweetener());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnEmulsifier());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnGellingAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getFrDenreeAlimentaireColorante());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnNucleotides());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnOtherNutritionalSubstances());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnFlourTreatmentAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnPropellentGas());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnSequestrant());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnNaturalAntioxidant());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnStabiliser());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnThickener());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnPreservative());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getFrColorantDeLaCroute());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getFrAdditifsAlimentaires());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnAntioxidant());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnBreadImprover());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnColour());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnVitaminAndMineralBlend());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnCarbonatingAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnNaturalEmulsifier());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getFrConservateurDeSurface());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnNaturalColours());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnCoagulant());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnNaturalThickener());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnModifiedStarch());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnNaturalPreservative());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnBleachingAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnEmulsifyingSalts());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnPackagingGas());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnSaltSubstitute());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnAntiCakingAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnMinerals());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnAntiFoamingAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnAntiBulkingAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnFirmingAgent());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnAcidityRegulator());
            insertedData = insertedData + insertAdditiveClass(additivesClassesData.getEnAminoAcids());
            Log.i(TAG, "Inserted additivesClasses -> " + insertedData);

        } catch(Exception e) {
            e.printStackTrace();
            result = false;
            Log.e(TAG, "Error in AdditivesClassesDataBaseAdapter.insertAdditives" + e.getMessage());
        } finally {
            close();
        }

        return result;
    }

    /**
     * Returns null when the table has no rows; otherwise a new AdditivesClasses with slots filled
     * only for the codes found, the rest left as the model creates them.
     */
    public AdditivesClasses getAllAdditivesClasses() {
        AdditivesClasses result = null;
        Cursor cursor = null;
        try {
            // Reassigns the shared db field, so this read uses and then closes the same handle an
            // earlier open() would have set.
            db = dbHelper.getReadableDatabase();

            // All columns, no filter and no ordering; row order does not matter because
            // getAdditive places each row by its code.
            cursor = db.query(TABLE_NAME, null, null,null, null, null, null);
            if (cursor.moveToFirst()) {
                result = new AdditivesClasses();
                do {
                    // Each row becomes one AdditiveClass, and the same es/en Name type holds the
                    // name, the description and the wikidata text.
                    AdditivesClasses.AdditiveClass additive = new AdditivesClasses.AdditiveClass();
                    additive.setCode(cursor.getString(cursor.getColumnIndex(CODE_COLUMN)));

                    AdditivesClasses.AdditiveClass.Name name = new AdditivesClasses.AdditiveClass.Name();
                    // getColumnIndex looks columns up by name, so the column order in CREATE_TABLE
                    // can change without breaking this read.
                    name.setEs(cursor.getString(cursor.getColumnIndex(NAME_ES_COLUMN)));
                    name.setEn(cursor.getString(cursor.getColumnIndex(NAME_EN_COLUMN)));
                    additive.setName(name);

                    AdditivesClasses.AdditiveClass.Name description = new AdditivesClasses.AdditiveClass.Name();
                    description.setEs(cursor.getString(cursor.getColumnIndex(DESCRIPTION_ES_COLUMN)));
                    description.setEn(cursor.getString(cursor.getColumnIndex(DESCRIPTION_EN_COLUMN)));
                    additive.setDescription(description);

                    AdditivesClasses.AdditiveClass.Name wikidata = new AdditivesClasses.AdditiveClass.Name();
                    wikidata.setEs(cursor.getString(cursor.getColumnIndex(WIKIDATA_ES_COLUMN)));
                    wikidata.setEn(cursor.getString(cursor.getColumnIndex(WIKIDATA_EN_COLUMN)));
                    additive.setWikidata(wikidata);

                    // If two rows share a code, the one read later replaces the earlier one in the
                    // same slot.
                    getAdditive(result, additive);
                } while (cursor.moveToNext());

            }

        } finally {
            // Closes the cursor before the database handle it was read from.
            cursor.close();
            close();
        }

        return result;
    }

    /**
     * Maps a row's code to the matching setter on result; a code with no case here is dropped
     * without a log, so a new class needs a case here as well as a getter call in
     * insertAdditivesClasses.
     */
    private void getAdditive(AdditivesClasses result, AdditivesClasses.AdditiveClass additive) {
        // A string switch compares with equals, so matching is exact and case-sensitive: "en:Acid"
        // would not reach the en:acid case.
        switch(additive.getCode()) {
            case "en:concentrated-plant-colour":
                result.setEnConcentratedPlantColour(additive);
                break;
            case "en:bulking-agent":
                result.setEnBulkingAgent(additive);
                break;
            case "en:humectant":
                result.setEnHumectant(additive);
                break;
            case "en:acid":
                result.setEnAcid(additive);
                break;
            case "en:colour-retention-agent":
                result.setEnColourRetentionAgent(additive);
                break;
            case "en:carrier":
                result.setEnCarrier(additive);
                break;
            case "en:vitamins":
                result.setEnVitamins(additive);
                break;
            case "en:raising-agent":
                result.setEnRaisingAgent(additive);
                break;
            case "en:natural-firming-agent":
                result.setEnNaturalFirmingAgent(additive);
                break;
            case "en:cooking-enhancer":
                result.setEnCookingEnhancer(additive);
                break;
            // Codes with the fr: prefix are stored and matched as they are, the same way as the
            // en: ones.
            case "fr:agent-cremeux":
                result.setFrAgentCremeux(additive);
                break;
            case "en:glazing-agent":
                result.setEnGlazingAgent(additive);
                break;
            case "en:natural-stabilizer":
                result.setEnNaturalStabilizer(additive);
                break;
            case "en:foaming-agent":
                result.setEnFoamingAgent(additive);
                break;
            case "en:fruit-preservative":
                result.setEnFruitPreservative(additive);
                break;
            case "en:enhancer":
                result.setEnEnhancer(additive);
                break;
            case "en:flavour-enhancer":
                result.setEnFlavourEnhancer(additive);
                break;
            case "en:sweetener":
                result.setEnSweetener(additive);
                break;
            case "en:emulsifier":
                result.setEnEmulsifier(additive);
                break;
            case "en:gelling-agent":
                result.setEnGellingAgent(additive);
                break;
            case "fr:denree-alimentaire-colorante":
                result.setFrDenreeAlimentaireColorante(additive);
                break;
            case "en:nucleotides":
                result.setEnNucleotides(additive);
                break;
            case "en:other-nutritional-substances":
                result.setEnOtherNutritionalSubstances(additive);
                break;
            case "en:flour-treatment-agent":
                result.setEnFlourTreatmentAgent(additive);
                break;
            case "en:propellent-gas":
                result.setEnPropellentGas(additive);
                break;
            case "en:sequestrant":
                result.setEnSequestrant(additive);
                break;
            case "en:natural-antioxidant":
                result.setEnNaturalAntioxidant(additive);
                break;
            case "en:stabiliser":
                result.setEnStabiliser(additive);
                break;
            case "en:thickener":
                result.setEnThickener(additive);
                break;
            case "en:preservative":
                result.setEnPreservative(additive);
                break;
            case "fr:colorant-de-la-croute":
                result.setFrColorantDeLaCroute(additive);
                break;
            case "fr:additifs-alimentaires":
                result.setFrAdditifsAlimentaires(additive);
                break;
            case "en:antioxidant":
                result.setEnAntioxidant(additive);
                break;
            case "en:bread-improver":
                result.setEnBreadImprover(additive);
                break;
            case "en:colour":
                result.setEnColour(additive);
                break;
            case "en:vitamin-and-mineral-blend":
                result.setEnVitaminAndMineralBlend(additive);
                break;
            case "en:carbonating-agent":
                result.setEnCarbonatingAgent(additive);
                break;
            case "en:natural-emulsifier":
                result.setEnNaturalEmulsifier(additive);
                break;
            case "fr:conservateur-de-surface":
                result.setFrConservateurDeSurface(additive);
                break;
            case "en:natural-colours":
                result.setEnNaturalColours(additive);
                break;
            case "en:coagulant":
                result.setEnCoagulant(additive);
                break;
            case "en:natural-thickener":
                result.setEnNaturalThickener(additive);
                break;
            case "en:modified-starch":
                result.setEnModifiedStarch(additive);
                break;
            case "en:natural-preservative":
                result.setEnNaturalPreservative(additive);
                break;
            case "en:bleaching-agent":
                result.setEnBleachingAgent(additive);
                break;
            case "en:emulsifying-salts":
                result.setEnEmulsifyingSalts(additive);
                break;
            case "en:packaging-gas":
                result.setEnPackagingGas(additive);
                break;
            case "en:salt-substitute":
                result.setEnSaltSubstitute(additive);
                break;
            case "en:anti-caking-agent":
                result.setEnAntiCakingAgent(additive);
                break;
            case "en:minerals":
                result.setEnMinerals(additive);
                break;
            case "en:anti-foaming-agent":
                result.setEnAntiFoamingAgent(additive);
                break;
            case "en:anti-bulking-agent":
                result.setEnAntiBulkingAgent(additive);
                break;
            case "en:firming-agent":
                result.setEnFirmingAgent(additive);
                break;
            case "en:acidity-regulator":
                result.setEnAcidityRegulator(additive);
                break;
            case "en:amino-acids":
                result.setEnAminoAcids(additive);
                break;
        }
    }

    /**
     * Writes one row and returns its new row id, -1 if SQLiteDatabase.insert fails, or 0 when the
     * class has no code and nothing is written.
     */
    private long insertAdditiveClass(AdditivesClasses.AdditiveClass additiveClass) {
        long id = 0;
        // Both a null and an empty code skip the insert; a slot whose code is "" returns 0.
        if (additiveClass.getCode() != null && !additiveClass.getCode().isEmpty()) {
            ContentValues additiveClassData = new ContentValues();
            additiveClassData.put(CODE_COLUMN, additiveClass.getCode());
            // A null name leaves both name columns out of the row, so they are stored as NULL.
            if (additiveClass.getName() != null) {
                additiveClassData.put(NAME_EN_COLUMN, additiveClass.getName().getEn());
                // NAME_EN is put even when its value is null, while NAME_ES is put only when
                // present; both cases end up as NULL in the stored row.
                if (additiveClass.getName().getEs() != null) {
                    additiveClassData.put(NAME_ES_COLUMN, additiveClass.getName().getEs());
                }
            }

            // Description and wikidata values are put as they are, nulls included, but only when
            // the Name object itself is present.
            if (additiveClass.getDescription() != null) {
                additiveClassData.put(DESCRIPTION_ES_COLUMN, additiveClass.getDescription().getEs());
                    additiveClassData.put(DESCRIPTION_EN_COLUMN, additiveClass.getDescription().getEn());
            }

            if (additiveClass.getWikidata() != null) {
                additiveClassData.put(WIKIDATA_ES_COLUMN, additiveClass.getWikidata().getEs());
                additiveClassData.put(WIKIDATA_EN_COLUMN, additiveClass.getWikidata().getEn());
            }

            // SQLiteOpenHelper returns the open database if there is one and opens it otherwise,
            // so this works even when open() was never called on this adapter.
            db = dbHelper.getWritableDatabase();
            // A null nullColumnHack needs a non-empty ContentValues, and CODE is always put inside
            // this guard.
            id = db.insert(TABLE_NAME, null, additiveClassData);
        }
        return id;
    }

}
