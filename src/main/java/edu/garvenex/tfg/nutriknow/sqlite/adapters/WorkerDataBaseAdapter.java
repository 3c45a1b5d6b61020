package edu.garvenex.tfg.nutriknow.sqlite.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import edu.garvenex.tfg.nutriknow.model.WorkerData;
import edu.garvenex.tfg.nutriknow.sqlite.DataBaseHelper;

/**
 * Clase WorkerDataBaseAdapter para el acceso y consulta de la tabla WORKER_DATA.
 * Esta tabla almacena los valores necesarios para arrancar el worker. Los valores
 * están vinculados al usuario que está utilizando la aplicación, por lo que siempre
 * estará compuesta de un máximo de un único registro.
 */
public class WorkerDataBaseAdapter extends DataBaseAdapter {

    public static final String TABLE_NAME = "WORKER_DATA";

    static final String USER_UUID_COLUMN = "USER_UUID";
    static final String FIREBASE_TOKEN_COLUMN = "FIREBASE_TOKEN";

    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    "ID integer primary key autoincrement, " +
                    USER_UUID_COLUMN + " text, " +
                    FIREBASE_TOKEN_COLUMN + " text); ";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String TAG = "WorkerAdapter";

    static final int DATABASE_VERSION = 1;

    /**
     * Opens the same "database.db.nutriknow" file at version 1 as the other adapters.
     */
    public WorkerDataBaseAdapter(Context context) {
        this.context = context;
        dbHelper = new DataBaseHelper(this.context, "database.db.nutriknow", null, DATABASE_VERSION);
    }

    public WorkerDataBaseAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        db.close();
    }

    /**
     * Replaces any stored row with these values, keeping the table at one row at most. Returns
     * false if the delete or the insert throws. The database is closed either way.
     */
    public boolean insertWorkerData(String userUuid, String firebaseToken) {

        boolean allCorrectlyInserted = true;

        try {
            deleteWorkerData();

            ContentValues values = new ContentValues();
            values.put(USER_UUID_COLUMN, userUuid);
            values.put(FIREBASE_TOKEN_COLUMN, firebaseToken);

            // deleteWorkerData has already closed the database, so it is fetched again before
            // inserting.
            db = dbHelper.getWritableDatabase();
            long newId = db.insert(TABLE_NAME, null, values);

            Log.i(TAG, "Inserted workerData -> " + newId);

        } catch (Exception e) {
            Log.e(TAG, "Error in WorkerDataBaseAdapter.insertWorkerData" + e.getMessage());
            allCorrectlyInserted = false;
        } finally {
            close();
        }

        return allCorrectlyInserted;
    }

    /**
     * Removes every row and returns how many were deleted. Closes the database before returning.
     */
    public int deleteWorkerData() {
        db = dbHelper.getWritableDatabase();
        int deletedRows = db.delete(TABLE_NAME, null, null);
        Log.i(TAG, String.valueOf(deletedRows));
        close();

        return deletedRows;
    }

    /**
     * Returns null when the table is empty. With several rows only the last one read is kept.
     */
    public WorkerData getWorkerData() {
        WorkerData result = null;
        Cursor cursor = null;
        try {
            // Seleccionamos el conjunto de datos de la tabla
            db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {

                do {
                    result = new WorkerData();
                    result.setUserUuid(cursor.getString(cursor.getColumnIndex(USER_UUID_COLUMN)));
                    result.setFirebaseToken(cursor.getString(cursor.getColumnIndex(FIREBASE_TOKEN_COLUMN)));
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

}
