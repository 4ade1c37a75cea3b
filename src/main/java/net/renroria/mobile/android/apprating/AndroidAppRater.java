/*
 * Implements AppRatingInterface, which declares no methods, by storing the preferences, task
 * executor, HTTP and Android utility collaborators handed to its constructor.
 */
package net.renroria.mobile.android.apprating;

import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class AndroidAppRater implements AppRatingInterface {

    private PreferencesInterface preferencesInterface;
    private TaskExecutorInterface taskExecutor;
    private HttpRequestInterface httpInterface;
    private AndroidUtilsInterface androidUtils;

    /**
     * The logger parameter is part of the five-argument list the injection adapter calls but is
     * not assigned to a field.
     */
    public AndroidAppRater(PreferencesInterface preferencesInterface, TaskExecutorInterface taskExecutor, Logger log,
            HttpRequestInterface httpInterface, AndroidUtilsInterface androidUtils) {
        this.preferencesInterface = preferencesInterface;
        this.taskExecutor = taskExecutor;
        this.httpInterface = httpInterface;
        this.androidUtils = androidUtils;
    }


}
