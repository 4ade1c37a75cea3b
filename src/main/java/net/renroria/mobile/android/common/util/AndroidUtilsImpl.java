/*
 * Opens URLs with an ACTION_VIEW intent through the context given to setContext. Until setContext
 * is called with a non-null context, openBrowserWithUrl logs an error and does nothing.
 */
package net.renroria.mobile.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

public class AndroidUtilsImpl implements AndroidUtilsInterface {

    private Context context;
    private Logger logger;
    private ApplicationBuildInterface buildInterface;

    public AndroidUtilsImpl(Logger logger, ApplicationBuildInterface buildInterface) {
        this.logger = logger;
        this.buildInterface = buildInterface;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void openBrowserWithUrl(String url) {
        if(isContextNull()) {
            return;
        }

        // The URL string is parsed as it is, and the system chooses which installed app handles
        // the view intent.
        Intent openBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this.context.startActivity(openBrowserIntent);
    }

    /**
     * Logs an error every time it finds no context, so each ignored call leaves a trace.
     */
    private boolean isContextNull() {
        if(this.context == null) {
            logger.e(AndroidUtilsImpl.class.getSimpleName() + " : Context is NULL!");
            return true;
        }

        return false;
    }
}
