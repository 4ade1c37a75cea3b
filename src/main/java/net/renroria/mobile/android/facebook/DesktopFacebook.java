/*
 * A desktop FacebookInterface implementation that keeps the Files instance it is constructed with.
 */
package net.renroria.mobile.android.facebook;

import com.squareup.otto.Bus;

import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;

public class DesktopFacebook implements FacebookInterface {

    private final Files fileModule;
    public DesktopFacebook(Bus eventBus, Logger logger, Files fileModule) {
        this.fileModule = fileModule;
    }
}
