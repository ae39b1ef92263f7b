/*
 * Keeps at most one loading dialog in a static field. Creating a dialog first cancels the previous
 * one, and cancelLoadingDialog dismisses the dialog and forgets it.
 */
package com.bratanor.weike.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * The one loading dialog that the screens open while a call runs.
 */
public class ViewUtils {

    private static Dialog loadingDialog;

    public static Dialog createLoadingDialog(Context context, String msg) {
        cancelLoadingDialog();
        TextView textView = new TextView(context);
        textView.setPadding(60, 40, 60, 40);
        // A null or empty msg shows the default loading text.
        textView.setText(msg == null || msg.isEmpty() ? "加载中..." : msg);
        loadingDialog = new Dialog(context);
        // Back can dismiss the dialog, but the field still holds it until cancelLoadingDialog
        // runs.
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(textView);
        loadingDialog.show();
        return loadingDialog;
    }

    public static void cancelLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window is already gone with its activity
                }
            }
            // Cleared even when the dialog was no longer showing, so a later cancel does nothing.
            loadingDialog = null;
        }
    }
}
