/*
 * Methods for reporting counted, level-up, language, payment and adjust-id events, and for setting
 * or resetting the tracked player. ErrorCallback carries the two kinds of failure from the
 * tracking server as model objects.
 */
package net.renroria.mobile.android.ztrack;

import net.renroria.mobile.android.ztrack.event.CountEvent;
import net.renroria.mobile.android.ztrack.event.PaymentEvent;
import net.renroria.mobile.android.ztrack.model.HttpErrorModel;
import net.renroria.mobile.android.ztrack.model.RejectionModel;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;

public interface IMeldelixAnalytics {

    void sendCountEvent(CountEvent event);

    void userAuthenticated(ZTrackAuthModel authModel);

    void resetUser();

    void sendLanguageEvent(String locale, boolean isPrimaryLanguage);

    void sendLevelUpEvent(int levelNumber);

    void sendAssociateAdjustEvent(String adjustId);

    void sendPaymentEvent(PaymentEvent paymentEvent);

    /**
     * Told of records the tracking server rejected and of requests it answered with an error.
     */
    interface ErrorCallback {
        void onEventRejected(RejectionModel rejection);

        void onHttpError(HttpErrorModel httpError);
    }
}
