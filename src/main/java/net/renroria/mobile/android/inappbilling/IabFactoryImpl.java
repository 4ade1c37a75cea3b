/*
 * Holds the services an in-app billing factory works with. It receives them through its
 * constructor from IabFactoryImpl$$InjectAdapter and keeps them in private fields.
 */
package net.renroria.mobile.android.inappbilling;

import com.squareup.otto.Bus;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class IabFactoryImpl implements IabFactoryInterface {
    /**
     * Each field is set once in the constructor, and nothing shown here reassigns it.
     */
    private PurchaseVerifierInterface purchaseVerifier;
    private SessionLogger sessionLogger;
    private ApplicationBuildInterface buildInterface;
    private HttpRequestInterface httpInterface;
    private Files fileModule;
    private TaskExecutorInterface taskExecutor;
    private PreferencesInterface preferences;

    /**
     * Called by the inject adapter with one instance from each binding, in this parameter order.
     * Arguments are stored by reference without null checks, so each field holds exactly what the
     * graph supplied.
     */
    public IabFactoryImpl(Bus eventBus, Logger log, PurchaseVerifierInterface purchaseVerifier, SessionLogger sessionLogger, ApplicationBuildInterface buildInterface,
                          HttpRequestInterface httpInterface, Files fileModule, TaskExecutorInterface taskExecutor, PreferencesInterface preferences) {

        this.purchaseVerifier = purchaseVerifier;
        this.sessionLogger = sessionLogger;
        this.buildInterface = buildInterface;
        this.httpInterface = httpInterface;
        this.fileModule = fileModule;
        this.taskExecutor = taskExecutor;
        this.preferences = preferences;
    }
}
