/*
 * Sends a prebuilt OkHttp request asynchronously and hands the outcome to one listener, passing
 * along the records and message body so the listener can tell which batch the result belongs to.
 * setListener must be called before the first send completes, since both callbacks use the
 * listener.
 */
package net.renroria.mobile.android.ztrack.http;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.ztrack.db.model.Record;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpModule implements IHttpModule {

    private OkHttpClient httpClient;
    private HttpCallback listener;

    public HttpModule() {
        // Connect, write and read each time out after 30 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    @Override
    public void send(Request request, final List<Record> records, final JSONObject messageBody) {
        Call call = httpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs these callbacks on its own dispatcher thread, not the caller's.
                listener.onFailure(e, records);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                listener.onResponse(response, records, messageBody);
            }
        });
    }

    @Override
    public void setListener(HttpCallback listener) {
        this.listener = listener;
    }
}
