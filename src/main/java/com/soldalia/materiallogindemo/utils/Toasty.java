/*
 * Shows a short toast from any context with one static call.
 */
package com.soldalia.materiallogindemo.utils;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static void ToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
