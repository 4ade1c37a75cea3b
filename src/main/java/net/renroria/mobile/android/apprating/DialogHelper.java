/*
 * Keeps the AndroidAppRater passed to its constructor in a final field.
 */
package net.renroria.mobile.android.apprating;

public class DialogHelper {

    private final AndroidAppRater androidAppRater;

    public DialogHelper(AndroidAppRater androidAppRater) {
        this.androidAppRater = androidAppRater;
    }
}
