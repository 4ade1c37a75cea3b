/*
 * Shows a one-button alert dialog on the activity's UI thread. One of the init methods must run
 * before show, because show needs the stored activity. The two-argument show uses the title from
 * init, or a fixed default title if none was given.
 */
package net.renroria.mobile.android.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Simple alert wrapper to show an AlertDialog.
 * The title text can be set at initialization.
 */

public class AndroidAlert implements AlertInterface {

    private Activity activity;
    private String title;
    public void init(Activity activity) {
        this.activity = activity;
    }
    public void init(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }
    public void show(String msg, final String okButtonText) {
        // Default title used only when init was called without a title or with a null one.
        String titleTemp = "ACME STUDIO";
        if (this.title != null) {
            titleTemp = this.title;
        }
        show(titleTemp, msg, okButtonText);
    }
    public void show(final String title, final String msg, final String okButtonText) {
        // The dialog is built and shown inside runOnUiThread, so show may be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(msg);
                alertDialog.setButton(okButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The single button just cancels the dialog; the caller gets no callback
                        // when it is dismissed.
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });
    }
}
