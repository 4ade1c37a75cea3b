/*
 * Build and device facts, with initialize to load what the getters return.
 */
package net.renroria.mobile.android.ztrack.builddata;

public interface IBuildData {

    void initialize();

    int getAppVersionCode();

    String getOperatingSystem();

    String getBrandAndModel();
}
