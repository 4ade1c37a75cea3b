/*
 * Static holder for CCPA consent state. Initialize must run first, since the other methods use
 * ccpa without a null check. startProcess builds a config from the GDPR model and user id, hands
 * it to the CCPA client and fetches experiments, and initializes CCPA only if that fetch succeeds.
 * ccpaDataRequested opens the service page and marks a request, so the next onResume reruns
 * startProcess with the last model and user.
 */
package net.renroria.Brilaro;

import android.util.Log;

import net.renroria.Brilaro.model.GDPRModel;
import net.renroria.mobile.android.ccpa.AndroidCCPA;
import net.renroria.mobile.android.eos.AndroidEOS;
import net.renroria.mobile.android.eos.EOSConfig;
import net.renroria.mobile.android.eos.IEOS;
import net.renroria.mobile.android.gdpr.model.GDPRData;

public class CCPAManager {

    private static AndroidCCPA ccpa;
    private static AndroidEOS eos;
    private static GDPRModel latestGdprModel;
    /**
     * Set when the service page is opened and consumed by the next onResume.
     */
    private static boolean requested;
    private static String latestUserId;
    /**
     * Snapshot taken once in Initialize, whereas shouldBlock() asks the client each time it is
     * called.
     */
    private static boolean shouldBlock;

    public static void Initialize(AndroidCCPA ccpa, AndroidEOS eos) {
        CCPAManager.ccpa = ccpa;
        CCPAManager.eos = eos;
        shouldBlock = ccpa.shouldBlock();
        Log.d("CCPA", "CCPAManager Initialize shouldBlockAtInit : " + shouldBlock);
    }

    public static void startProcess(final GDPRModel gdprModel, String userId) {
        latestGdprModel = gdprModel;
        latestUserId = userId;
        EOSConfig config = new EOSConfig(gdprModel.gdprData.authToken,
                gdprModel.gdprData.appId,
                userId,
                gdprModel.gdprData.meldelixId,
                ConnectionManager.isProd() ?
                        EOSConfig.Environment.Production : EOSConfig.Environment.Development);

        // The config is applied before the fetch, so the CCPA client gets it even when the fetch
        // fails.
        ccpa.updateConfig(config);

        eos.fetchExperiments(config, new IEOS.EOSListener() {
            @Override
            public void eosLoadSucceeded() {
                Log.d("CCPA", "eosLoadSucceeded!");
                GDPRData gdprData = gdprModel.gdprData;
                // Initialization waits for experiments to load; on failure only the error code and
                // message are logged.
                ccpa.initialize(eos
                        , gdprData.meldelixId
                        , gdprData.pinServiceUrl
                        , gdprData.appId
                        , gdprData.authToken);

                Log.d("CCPA", "shouldShowCCPAOption : " + ccpa.shouldShowCCPAOption(gdprModel.gdprData.meldelixId));
                Log.d("CCPA", "isPlayerOptedOut : " + ccpa.isPlayerOptedOut(gdprModel.gdprData.meldelixId));
                Log.d("CCPA", "shouldBlockAtInit : " + ccpa.shouldBlock());
                Log.d("CCPA", "gdpr portal url : " + gdprModel.gdprData.gdprPortalUrl);
            }

            @Override
            public void eosLoadFailed(int errorCode, String message) {
                Log.d("CCPA", "errorCode : " + errorCode);
                Log.d("CCPA", "messsage : " + message);
            }
        });
    }

    public static boolean shouldBlockAtInit() {
        return shouldBlock;
    }

    public static boolean shouldBlock() {
        return ccpa.shouldBlock();
    }

    public static void onResume() {
        if (requested) {
            // Cleared before rerunning, so one visit to the service page causes one refresh.
            requested = false;
            startProcess(latestGdprModel, latestUserId);
        }
    }

    public static boolean canShowCCPAButton() {
        // Needs startProcess to have run first, because latestGdprModel is only set there.
        return ccpa.shouldShowCCPAOption(latestGdprModel.gdprData.meldelixId);
    }

    public static void ccpaDataRequested() {
        requested = true;
        ccpa.goToServicePage();
    }
}
