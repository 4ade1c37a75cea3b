/*
 * Holds the bus, activity, logger and session logger shared by billing implementations, and writes
 * each purchase message both to the logger and to the session's purchase log.
 */
package net.renroria.mobile.android.inappbilling;

import android.app.Activity;

import com.squareup.otto.Bus;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;

import org.json.JSONObject;

public class AndroidIabBase implements IabInterface {

    protected Bus bus;
    protected Activity activity;
    protected Logger logger;
    /**
     * Not set by this constructor; a subclass must assign it before either log method runs.
     */
    protected SessionLogger sessionLogger;

    public AndroidIabBase(Bus bus, Logger logger) {
        this.bus = bus;
        this.logger = logger;
    }

    /**
     * Stores activity in the class
     * @param activity : Activity
     */
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void setSkuFetchUrlResult(JSONObject result) { }

    protected void log(String message) {
        logger.d(message);
        sessionLogger.appendPurchaseLog(message);
    }

    protected void log(String message, Throwable t) {
        logger.w(message, t);
        sessionLogger.appendPurchaseLog(message);
    }
}
