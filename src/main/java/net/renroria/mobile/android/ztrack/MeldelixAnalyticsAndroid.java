/*
 * Front end of an event tracker. Builder.safeBuild wires a writer, sender, checker and session,
 * ping and authentication controllers around one shared scheduled executor and prefs-backed
 * memories. Callers then run setMeldelixDB and initialize. Public send methods turn app actions
 * into event objects given to the event writer. userAuthenticated also writes a batch of visit,
 * sku, demographic, language and device events, plus an install event while memories shows none
 * sent. Lifecycle calls go to the session controller, onStart restarts the checker if the executor
 * is not alive, and onDestroy shuts the executor down.
 */
package net.renroria.mobile.android.ztrack;

import java.util.Locale;

import net.renroria.mobile.android.ztrack.builddata.IBuildData;
import net.renroria.mobile.android.ztrack.checker.EventChecker;
import net.renroria.mobile.android.ztrack.checker.IEventChecker;
import net.renroria.mobile.android.ztrack.controller.AuthenticationController;
import net.renroria.mobile.android.ztrack.controller.PingController;
import net.renroria.mobile.android.ztrack.controller.SessionController;
import net.renroria.mobile.android.ztrack.db.IMeldelixDB;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.event.AssociateAdjustEvent;
import net.renroria.mobile.android.ztrack.event.AssociateDeviceEvent;
import net.renroria.mobile.android.ztrack.event.CountEvent;
import net.renroria.mobile.android.ztrack.event.DemographicEvent;
import net.renroria.mobile.android.ztrack.event.IZtrackEvent;
import net.renroria.mobile.android.ztrack.event.InstallEvent;
import net.renroria.mobile.android.ztrack.event.LanguageEvent;
import net.renroria.mobile.android.ztrack.event.LevelEvent;
import net.renroria.mobile.android.ztrack.event.PaymentEvent;
import net.renroria.mobile.android.ztrack.event.SkuEvent;
import net.renroria.mobile.android.ztrack.event.VisitEvent;
import net.renroria.mobile.android.ztrack.event.model.Taxonomy;
import net.renroria.mobile.android.ztrack.executor.ITaskExecutor;
import net.renroria.mobile.android.ztrack.executor.ZTrackScheduledTaskExecutor;
import net.renroria.mobile.android.ztrack.executor.ZTrackTaskExecutor;
import net.renroria.mobile.android.ztrack.http.HttpModule;
import net.renroria.mobile.android.ztrack.log.ZLog;
import net.renroria.mobile.android.ztrack.memory.EventMemories;
import net.renroria.mobile.android.ztrack.memory.IEventMemories;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;
import net.renroria.mobile.android.ztrack.prefs.IPrefs;
import net.renroria.mobile.android.ztrack.sender.EventSender;
import net.renroria.mobile.android.ztrack.sender.IEventSender;
import net.renroria.mobile.android.ztrack.writer.EventWriter;
import net.renroria.mobile.android.ztrack.writer.IEventWriter;

public class MeldelixAnalyticsAndroid implements IMeldelixAnalytics {

    private IBuildData buildData;
    private IEventMemories memories;
    private IEventWriter eventWriter;
    private IEventSender eventSender;
    private IEventChecker eventChecker;
    private PingController pingController;
    /**
     * One scheduled executor shared by the writer, the session and authentication controllers and
     * the checker.
     */
    private ITaskExecutor executor;
    private IDeviceData deviceData;
    private SessionController sessionController;
    private AuthenticationController authenticationController;

    /**
     * Passed into every AssociateDeviceEvent written by userAuthenticated.
     */
    private boolean isDebug;
    private IMeldelixDB meldelixDB;

    /**
     * Instances come only from Builder.safeBuild, which assigns every field except the database.
     */
    private MeldelixAnalyticsAndroid() {}

    /**
     * Must be called after build and before initialize(), which calls meldelixDB.resetRecords(). The
     * same database is shared by the checker, the writer and the sender.
     */
    public void setMeldelixDB(IMeldelixDB meldelixDB){
        this.meldelixDB = meldelixDB;
        this.eventChecker.setMeldelixDB(meldelixDB);
        this.eventWriter.setMeldelixDB(meldelixDB);
        this.eventSender.setMeldelixDB(meldelixDB);
    }

    @Override
    public void sendCountEvent(CountEvent event) {
        // The event is passed through unchanged; nothing is added here.
        eventWriter.writeEvent(event);
    }

    @Override
    public void userAuthenticated(ZTrackAuthModel authModel) {
        ZLog.d("MeldelixAnalyticsAndroid userAuthenticated");
        // The authentication controller is updated before any event below is written. The writer
        // holds a reference to this controller, set in safeBuild.
        authenticationController.userAuthenticated(authModel);

        // write visit event
        eventWriter.writeEvent(new VisitEvent(buildData.getAppVersionCode()));

        // write sku event
        Taxonomy taxonomy = new Taxonomy();
        // Taxonomy levels get, in order, the app version code, the operating system, the brand and
        // model, the carrier and the connection type. The session id is read at this moment.
        taxonomy.kingdom(buildData.getAppVersionCode());
        taxonomy.phylum(buildData.getOperatingSystem());
        taxonomy.classify(buildData.getBrandAndModel());
        taxonomy.family(deviceData.getCarrierName());
        taxonomy.genus(deviceData.getConnectionType());
        String sessionId = sessionController.getSessionId();

        eventWriter.writeEvent(new SkuEvent(taxonomy,sessionId));

        // write demographic events
        eventWriter.writeEvent(new DemographicEvent(authModel.firstName, authModel.lastName,
                authModel.userName, authModel.emailAddress,Locale.getDefault().toString(),deviceData.getTimeZone()));

        // write language events
        eventWriter.writeEvent(LanguageEvent.deviceLocale(Locale.getDefault().toString()));

        // send device connect event
        eventWriter.writeEvent(new AssociateDeviceEvent(deviceData.isAdTrackingLimited(), deviceData.getDeviceId(),
                IZtrackEvent.DeviceIdType.AndroidId, "2.0.0", isDebug));
        // This second association uses the advertising id, while the one above uses the Android
        // id. Both carry the same ad-tracking flag, fixed version string and debug flag.
        eventWriter.writeEvent(new AssociateDeviceEvent(deviceData.isAdTrackingLimited(), deviceData.getAdId(),
                IZtrackEvent.DeviceIdType.AdvertisementId, "2.0.0", isDebug));

        // send install event
        if (!memories.isInstallEventSent()) {
            // Reads the install time saved by initialize(). The sent flag is set only after the
            // event is written, and once set, later calls skip this block.
            long installTime = memories.getInstallTime();
            eventWriter.writeEvent(new InstallEvent(installTime));
            memories.installEventSent();
        }
    }

    @Override
    public void resetUser() {
        ZLog.d("MeldelixAnalyticsAndroid resetUser");
        // Only the authentication state is cleared; no event is written.
        authenticationController.resetAuthentication();
    }

    public void setNetworkErrorCallback(ErrorCallback callback) {
        // The callback is held by the sender, the only part here that talks to the network module.
        eventSender.setNetworkErrorCallback(callback);
    }

    @Override
    public void sendLanguageEvent(String locale, boolean isPrimaryLanguage) {
        // Unlike the device-locale event written at authentication, this records the given game
        // locale and whether it is primary.
        eventWriter.writeEvent(LanguageEvent.gameLocale(locale, isPrimaryLanguage));
    }

    @Override
    public void sendLevelUpEvent(int levelNumber) {
        eventWriter.writeEvent(new LevelEvent(levelNumber));
    }

    @Override
    public void sendAssociateAdjustEvent(String adjustId) {
        // Stored before anything else, because initialize() reads it back from memories into the
        // ping controller. The two events below pair the adjust id with each device id type, as in
        // userAuthenticated.
        memories.saveAdjustId(adjustId);
        pingController.updateAdjustId(adjustId);

        eventWriter.writeEvent(new AssociateAdjustEvent(adjustId, deviceData.getDeviceId(), IZtrackEvent.DeviceIdType.AndroidId,
                buildData.getOperatingSystem(), buildData.getBrandAndModel(), buildData.getAppVersionCode()));
        eventWriter.writeEvent(new AssociateAdjustEvent(adjustId, deviceData.getAdId(), IZtrackEvent.DeviceIdType.AdvertisementId,
                buildData.getOperatingSystem(), buildData.getBrandAndModel(), buildData.getAppVersionCode()));
    }

    @Override
    public void sendPaymentEvent(PaymentEvent paymentEvent) {
        // Passed to the writer unchanged.
        eventWriter.writeEvent(paymentEvent);
    }

    /**
     * Run once after setMeldelixDB(). It stores the install time later read by userAuthenticated(),
     * and it starts the event checker.
     */
    public void initialize() {
        ZLog.d("MeldelixAnalyticsAndroid initialize");
        // Order of steps: records are reset first, then the install time is stored and the saved
        // adjust id is restored. Device data may finish later; its listener then tells the
        // authentication controller. The checker starts last, after the session is created.
        meldelixDB.resetRecords();
        memories.saveInstallTime();
        pingController.updateAdjustId(memories.getAdjustId());
        deviceData.initialize(new IDeviceData.DeviceDataListener() {
            @Override
            public void onDeviceDataReady() {
                authenticationController.onDeviceDataReady();
            }
        });
        buildData.initialize();
        sessionController.onCreate();
        eventChecker.start();
    }

    public void onStart() {
        ZLog.d("MeldelixAnalyticsAndroid onStart");
        sessionController.onStart();
        // A new checker start happens only when the executor is not alive; a live one is left
        // running.
        if (!executor.isAlive()) {
            eventChecker.start();
        }
    }

    public void onStop() {
        ZLog.d("MeldelixAnalyticsAndroid onStop");
        // Only the session controller is told; the executor keeps running until onDestroy.
        sessionController.onStop();
    }

    public void onDestroy() {
        ZLog.d("MeldelixAnalyticsAndroid onDestroy");
        // This shuts down the executor shared by every collaborator; after it, onStart checks
        // isAlive() to decide on a restart.
        executor.shutdown();
    }

    /**
     * Collects the three parts supplied from outside. safeBuild does not check them, so any left
     * unset reach the instance as null.
     */
    public static class Builder {
        private IBuildData buildData;
        private IPrefs prefs;
        private IDeviceData deviceData;

        public Builder prefs(IPrefs prefs) {
            this.prefs = prefs;
            return this;
        }

        public Builder deviceData(IDeviceData deviceData) {
            this.deviceData = deviceData;
            return this;
        }

        public Builder buildData(IBuildData buildData) {
            this.buildData = buildData;
            return this;
        }

        public MeldelixAnalyticsAndroid safeBuild(boolean isDebug) {
            MeldelixAnalyticsAndroid instance = new MeldelixAnalyticsAndroid();
            instance.isDebug = isDebug;
            instance.deviceData = deviceData;
            instance.buildData = buildData;
            instance.eventSender = new EventSender(new HttpModule(), deviceData);
            // The executor is created before the writer, the controllers and the checker, since
            // each of them takes it.
            instance.executor = new ZTrackScheduledTaskExecutor();
            instance.eventWriter = new EventWriter(new ZTrackTaskExecutor(), instance.executor);
            instance.memories = new EventMemories(prefs);
            instance.sessionController = new SessionController(prefs, instance.eventWriter, instance.executor, instance.memories);
            instance.pingController = new PingController(instance.eventWriter, buildData, deviceData, instance.sessionController, instance.memories);
            instance.authenticationController = new AuthenticationController(instance.memories, instance.eventWriter, deviceData, instance.executor, instance.sessionController);
            // The writer gets its authentication controller only here, because that controller's
            // constructor needs the writer first.
            instance.eventWriter.setAuthenticationController(instance.authenticationController);
            // The checker is built last because it needs the sender, the session, authentication
            // and ping controllers and the executor. It has no database until setMeldelixDB runs.
            instance.eventChecker = new EventChecker(instance.eventSender, instance.sessionController, instance.authenticationController, instance.pingController, deviceData, instance.executor);
            return instance;
        }
    }

}
