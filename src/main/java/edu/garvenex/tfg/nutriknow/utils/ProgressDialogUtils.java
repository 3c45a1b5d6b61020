package edu.garvenex.tfg.nutriknow.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the loading dialogs shown while data is read or saved.
 */
public class ProgressDialogUtils {

    /**
     * The dialog can't be cancelled by the user; the caller shows it and dismisses it.
     */
    public static ProgressDialog createProgressDialog(Context context, int message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(message));
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
