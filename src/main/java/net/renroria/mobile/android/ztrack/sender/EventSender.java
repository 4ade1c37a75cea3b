/*
 * Turns stored event records into batched JSON POSTs to the tracking endpoint, then maps each
 * outcome to a record-store action and optional error callbacks. send fills missing credentials
 * from the auth model and groups records by zid. sendRecords then builds one request per group and
 * hands it, with its records and body, to the http module. That module calls back onResponse or
 * onFailure with the same records and body. meldelixDB has no default and is used on every
 * response path, so setMeldelixDB must be called before responses arrive.
 */
package net.renroria.mobile.android.ztrack.sender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.renroria.mobile.android.ztrack.IMeldelixAnalytics;
import net.renroria.mobile.android.ztrack.db.IMeldelixDB;
import net.renroria.mobile.android.ztrack.db.model.Record;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.http.IHttpModule;
import net.renroria.mobile.android.ztrack.log.ZLog;
import net.renroria.mobile.android.ztrack.model.HttpErrorModel;
import net.renroria.mobile.android.ztrack.model.RejectionModel;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSender implements IEventSender, IHttpModule.HttpCallback {
    private IHttpModule httpModule;
    private IDeviceData deviceData;
    /**
     * Optional; when null, rejections and HTTP errors are only logged and the record-store actions
     * still happen.
     */
    private IMeldelixAnalytics.ErrorCallback eventErrorCallback;
    private IMeldelixDB meldelixDB;

    public EventSender(IHttpModule httpModule, IDeviceData iDeviceData) {
        this.httpModule = httpModule;
        this.deviceData = iDeviceData;
        // Registering as listener routes the results of every request sent below back into
        // onResponse and onFailure.
        this.httpModule.setListener(this);
    }

    @Override
    public void send(List<Record> recordList, ZTrackAuthModel authModel) {
        try {
            //IMPORTANT call order is important
            updateRecordsWithEmptyCredentials(recordList, authModel);
            HashMap<String, List<Record>> records = generateRecordGroups(recordList);
            // One sendRecords call, and therefore one request, per zid group.
            for (String key : records.keySet()) {
                List<Record> recordsForUser = records.get(key);
                sendRecords(recordsForUser, authModel);
            }
        } catch (Exception e) {
            // Any failure while building or sending deletes the whole input list from the store
            // instead of scheduling a retry.
            ZLog.e("Some error occured during tests!", e);
            meldelixDB.removeRecord(recordList);
        }
    }

    private void sendRecords(List<Record> recordList, ZTrackAuthModel authModel) throws JSONException {
        JSONObject messageBodyJson = new JSONObject();
        JSONArray data = new JSONArray();

        for (int i = 0; i < recordList.size(); i++) {
            try {
                // Data that is not a JSON object is left out of the array and reported as a
                // rejection with status -1. The other records are still sent, even if the array
                // ends up empty.
                JSONObject recordJson = new JSONObject(recordList.get(i).data);
                data.put(recordJson);
            } catch (Exception e) {
                ZLog.d("Corrupted json string : " + recordList.get(i).data);
                if (eventErrorCallback != null) {
                    RejectionModel rejection = new RejectionModel();
                    rejection.record(recordList.get(i));
                    rejection.appId(authModel.appId);
                    rejection.statusCode(-1);
                    rejection.zId(authModel.meldelixId);
                    eventErrorCallback.onEventRejected(rejection);
                }
            }
        }

        messageBodyJson.put("data", data);
        messageBodyJson.put("clientId", deviceData.getClientTypeId());

        // with records first item we know whether zid is valid or not!
        Record tempRec = recordList.get(0);
        // Only the first record decides the body's zid; after credential filling and grouping, the
        // records of a group share its zid key.
        if (tempRec.isValid()) {
            messageBodyJson.put("zid", tempRec.zid);
        } else {
            messageBodyJson.put("zid", authModel.meldelixId);
        }
        ZLog.d("Prepared logMulti message : " + messageBodyJson);
        ZLog.d("authModel.appId : " + authModel.appId);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), messageBodyJson.toString());

        String appToken = authModel.appToken;
        // The token follows the same rule as zid: first record's token when it passes isValid,
        // otherwise the auth model's. The header becomes "token <appToken>".
        if (tempRec.isValid()) {
            appToken = tempRec.appToken;
        }
        ZLog.d("appToken : " + (appToken == null || appToken.isEmpty() ? "empty" : "set"));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.tracking.example/track/logMulti");
        builder.post(body);
        builder.addHeader("app-id", authModel.appId);
        builder.addHeader("Authorization", String.format("token %s", appToken));
        Request request = builder.build();
        ZLog.d("events sending!");
        // The records and body travel with the request so the response handler can update the
        // store and fill error models from exactly what was sent.
        httpModule.send(request, recordList, messageBodyJson);
    }

    @Override
    public void setNetworkErrorCallback(IMeldelixAnalytics.ErrorCallback callback) {
        this.eventErrorCallback = callback;
    }

    @Override
    public void setMeldelixDB(IMeldelixDB meldelixDB) {
        this.meldelixDB = meldelixDB;
    }

    private void handleResponse(Response response, List<Record> records, JSONObject body) {
        try {
            // On success the batch is deleted before the body is parsed, so a later parsing
            // failure cannot bring the records back.
            if (response.isSuccessful()) {
                // Removing used records.
                meldelixDB.removeRecord(records);
                String bodyContent = response.body().string();
                ZLog.d("logMulti response : " + bodyContent);
                if (eventErrorCallback != null) {
                    // response is a list of per-record results: strip the [ ] and split by comma
                    String croppedResp = bodyContent.substring(1,
                            bodyContent.length() - 1);
                    ZLog.d("logMulti response cropped : " + croppedResp);
                    // Position i in the response answers the i-th record of the request's data,
                    // which left out the records whose data was not JSON (see sendRecords).
                    List<Record> sentRecords = new ArrayList<Record>();
                    for (Record record : records) {
                        try {
                            new JSONObject(record.data);
                            sentRecords.add(record);
                        } catch (Exception e) {
                            // already reported as rejected with status -1
                        }
                    }
                    // Worked example: records A (bad JSON), B, C give data [B, C]; response
                    // "[true, false]" crops to "true, false", and index 1 is false, so C is
                    // reported as rejected.
                    String[] parameters = croppedResp.split(",");
                    for (int i = 0; i < parameters.length; i++) {
                        if (parameters[i].trim().equals("false")) {
                            // zid and app-id come from the body and the request that were actually
                            // sent, not from current credentials.
                            String usedZid = (body.has("zid")) ? body.getString("zid") : "";
                            String usedAppId = "";
                            if (response.request() != null && response.request().headers() != null) {
                                usedAppId = response.request().header("app-id");
                            }
                            RejectionModel rejection = new RejectionModel();
                            rejection.record(sentRecords.get(i));
                            rejection.zId(usedZid);
                            rejection.appId(usedAppId);
                            // the response was successful here, so this is a 2xx code
                            rejection.statusCode(response.code());
                            eventErrorCallback.onEventRejected(rejection);
                        }
                    }
                }
            } else {
                ZLog.d("response is not succesful code : " + response.code());
                ZLog.d("response is not succesful message : " + response.message());
                // Reading the body string consumes it; the body is closed in the finally block
                // either way.
                ZLog.d("response is not succesful body : " + response.body().string());
                // [400, 500)
                if(response.code() >= 400 && response.code() < 500 ){
                    meldelixDB.removeRecord(records);
                } else { // other wise we will move onto retry logic.
                    meldelixDB.updateRecordsForRetry(records);
                }
                if (eventErrorCallback != null) {
                    // The error model combines the Error-Category and Error-Message response
                    // headers with the request's app-id and Authorization headers, plus the zid
                    // and full JSON body that were posted.
                    Headers responseHeaders = response.headers();
                    Request request = response.request();
                    HttpErrorModel httpErrorModel = new HttpErrorModel();
                    // responseHeaders
                    if (responseHeaders != null) {
                        httpErrorModel.errorCategory(responseHeaders.get("Error-Category"));
                        httpErrorModel.errorMessage(responseHeaders.get("Error-Message"));
                    }
                    // request
                    if (request != null) {
                        Headers requestHeaders = request.headers();
                        if (requestHeaders != null) {
                            httpErrorModel.appId(requestHeaders.get("app-id"));
                            httpErrorModel.appToken(requestHeaders.get("Authorization"));
                        }
                    }
                    // body
                    if (body.has("zid")) {
                        httpErrorModel.zId(body.getString("zid"));
                    }
                    httpErrorModel.messageBody(body.toString());
                    httpErrorModel.statusCode(response.code());
                    eventErrorCallback.onHttpError(httpErrorModel);
                }
            }
        } catch (Exception e) {
            // Any exception here, including one thrown by the callback, deletes the batch; a
            // success that was already handled just gets a second remove call.
            ZLog.e("Something happened during response parsing!", e);
            meldelixDB.removeRecord(records);
        } finally {
            // Runs on every path, including exceptions, so each response body is closed exactly
            // once here.
            closeOkHttpResponse(response);
        }
    }

    /**
     * Skips a null response and logs close failures instead of throwing, so the finally block
     * above cannot raise a new exception.
     */
    private void closeOkHttpResponse(Response response) {
        if (response == null) {
            return;
        }
        try {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                responseBody.close();
            }
        } catch (Exception e) {
            ZLog.e("Failed to close http response body", e);
        }
    }

    @Override
    public void onResponse(Response response, List<Record> records, JSONObject body) {
        handleResponse(response, records, body);
    }

    @Override
    public void onFailure(Exception e, List<Record> records) {
        // Called with no response, so no status is known; the batch is kept and marked for retry.
        ZLog.e("onFailure - Something bad happened!", e);
        // in case of exceptions
        // we will not remove records but make them available again.
        meldelixDB.updateRecordsForRetry(records);
    }

    /**
     * REMINDER :
     * this list should be ordered chronologically
     */
    public static HashMap<String, List<Record>> generateRecordGroups(List<Record> recordList) {
        // Splits the list into runs of neighbours for which belongsToTheSameUserWith holds, and
        // keys each run by its last record's zid, merging runs that share a zid. Example: zids a,
        // a, b, a give runs [1,2], [3], [4], so a maps to [1,2,4] and b to [3]. An empty list
        // gives an empty map. HashMap iteration gives no fixed group order.
        HashMap<String, List<Record>> dataMap =
                new HashMap<String, List<Record>>();

        Record prevRecord = null;
        int lastRecordPosition = 0;
        for (int i = 0; i < recordList.size(); i++) {
            if (prevRecord != null && !recordList.get(i).belongsToTheSameUserWith(prevRecord)) {
                // change of user
                // we will put this portion into map
                String tmpZid = prevRecord.zid;
                List<Record> tmpList = new ArrayList<Record>();
                // Copies the finished run, indices lastRecordPosition up to i-1; the record at i
                // starts the next run.
                for (int j = lastRecordPosition; j < i; j++) {
                    tmpList.add(recordList.get(j));
                }
                putRecordsToMap(dataMap, tmpList, tmpZid);
                lastRecordPosition = i; // reseting last record position
            }
            prevRecord = recordList.get(i);
        }

        // Flushes the final run, which the loop never closes; tmpZid ends as the last record's
        // zid, matching the key rule above.
        if (lastRecordPosition < recordList.size()) {
            // the last user's records are still left out.
            String tmpZid = recordList.get(lastRecordPosition).zid;
            List<Record> tmpList = new ArrayList<Record>();

            for (int i = lastRecordPosition; i < recordList.size(); i++) {
                tmpList.add(recordList.get(i));
                tmpZid = recordList.get(i).zid;
            }
            putRecordsToMap(dataMap, tmpList, tmpZid);
        }
        return dataMap;
    }

    private static void putRecordsToMap(HashMap<String, List<Record>> dataMap, List<Record> records,
                                        String zid) {
        // A repeated zid means the same user came back after another user's run. The earlier
        // records take the token of the later run's last record before being joined, so with
        // chronological input the newest token wins.
        if (dataMap.containsKey(zid)) {
            List<Record> existingRecords = dataMap.get(zid);
            updateTokens(existingRecords, records);
            existingRecords.addAll(records);
        } else {
            dataMap.put(zid, records);
        }
    }

    private static List<Record> updateTokens(
            List<Record> records,
            List<Record> otherRecords) {
        // otherRecords is never empty here, because every run holds at least the record that
        // started it.
        String redefinedToken = otherRecords.get(otherRecords.size() - 1).appToken;
        for (int i = 0; i < records.size(); i++) {
            records.get(i).updateToken(redefinedToken);
        }
        return records;
    }

    /**
     * Mutates records in place: each one failing isValid takes both the zid and token of the auth
     * model, while valid records keep theirs.
     */
    public static void updateRecordsWithEmptyCredentials(List<Record> records, ZTrackAuthModel authModel) {
        for (Record record : records) {
            if (!record.isValid()) {
                record.updateZid(authModel.meldelixId);
                record.updateToken(authModel.appToken);
            }
        }
    }
}
