/*
 * Sends one request for a batch of records and reports the outcome to the listener that was set.
 * The same records, and on success the body, are handed back, so the caller knows which records
 * the outcome belongs to.
 */
package net.renroria.mobile.android.ztrack.http;

import java.util.List;

import net.renroria.mobile.android.ztrack.db.model.Record;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public interface IHttpModule {

    void send(Request request, List<Record> records, JSONObject messageBody);

    void setListener(HttpCallback listener);

    interface HttpCallback {
        void onResponse(Response response, List<Record> records, JSONObject body);

        void onFailure(Exception e, List<Record> records);
    }
}
