/*
 * Builds and immediately shows a progress dialog with the given message. The back key and outside
 * taps can't close it, so the caller must dismiss the returned dialog.
 */
package com.soldalia.materiallogindemo.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressBarCreate {
    public static ProgressDialog makeProgressBar(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}
