package net.renroria.mobile.android.alert;

/**
 * Shows a message with one OK button, with or without a title.
 */
public interface AlertInterface {

    void show(String msg, String okButtonText);

    void show(String title, String msg, String okButtonText);
}
