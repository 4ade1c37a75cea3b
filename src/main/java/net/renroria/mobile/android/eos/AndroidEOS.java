/*
 * Fetches experiment assignments and serves them by name from an in-memory map. fetchExperiments
 * posts the EOSConfig JSON, with the auth token in the query string. On a 200 reply the callback
 * replaces the map and parses each element of the "data" array into an EOSData, then reports the
 * outcome to the EOSListener. getExperiment reads only that map and falls back to EOSData.EMPTY,
 * so it can be called before any fetch.
 */
package net.renroria.mobile.android.eos;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidEOS implements IEOS {

    private HttpRequestInterface http;

    /**
     * Keyed by experiment name; each 200 reply replaces it with a new map instead of merging into
     * it.
     */
    private Map<String, EOSData> experimentDataMap = new HashMap<String, EOSData>();

    private Logger log;

    public AndroidEOS(HttpRequestInterface http, Logger log) {
        this.http = http;
        this.log = log;
    }

    @Override
    public EOSData getExperiment(String experiment) {
        log("getExperiment  : " + experiment);
        // A null or unknown name returns EOSData.EMPTY rather than null.
        if (experiment != null && experimentDataMap.containsKey(experiment)) {
            return experimentDataMap.get(experiment);
        }
        return EOSData.EMPTY;
    }

    public void fetchExperiments(EOSConfig config, final EOSListener listener) {
        String eosUrl = String.format("%s?access_token=%s", "https://api.optimize.example/optimize/v3/assignments", config.authToken);
        log("eosUrl : " + eosUrl);
        String content = config.toJsonObject().toString();
        log("eos request content : " + content);
        HttpRequest postRequest = new HttpPostRequest.HttpPostRequestBuilder(eosUrl)
                .mediaType("application/json")
                .content(content)
                .ignoreMandatoryHeaders()
                .ignoreMandatoryParameters()
                .enableLogging()
                .enableSessionLogging()
                .build();

        http.send(postRequest, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, String result) {
                if (statusCode == 200) {
                    // The old map is dropped before parsing starts. A 200 reply with no "data" or
                    // with bad JSON therefore leaves every lookup returning EMPTY. A parse error
                    // partway through keeps only the entries read before it.
                    experimentDataMap = new HashMap<String, EOSData>();
                    try {
                        JSONObject eosResultJson = new JSONObject(result);
                        log("eosResultJson : " + eosResultJson);
                        if (eosResultJson.has("data")) {
                            log("parseEosResult!");
                            parseEosResult(eosResultJson);
                        } else {
                            // A code of -1 marks a 200 response whose body has no "data" field or
                            // could not be parsed.
                            listener.eosLoadFailed(-1, eosResultJson.toString());
                            return;
                        }
                    } catch (JSONException e) {
                        log("json error : " + e.getMessage());
                        Log.e("CCPA", "parse error", e);
                        listener.eosLoadFailed(-1, result);
                        return;
                    }
                    // Reached only when the "data" array was parsed with no JSONException.
                    listener.eosLoadSucceeded();
                } else {
                    log("eos statusCode : " + statusCode + ", result : " + result);
                    // Non-200 codes are passed on unchanged, and the previously loaded map is
                    // kept.
                    listener.eosLoadFailed(statusCode, result );
                }
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
                log("eos onHttpFailure : " + throwable.getMessage());
                // Code 0 marks a failure with no HTTP status at all; the previously loaded map is
                // kept.
                listener.eosLoadFailed(0, throwable.getMessage());
            }
        });
    }

    /**
     * Each element needs the string fields "experiment" and "variant", and a missing one throws
     * JSONException to the caller, which reports -1. "variables" is optional and stays null when
     * absent. A repeated experiment name overwrites the earlier entry.
     */
    private void parseEosResult(JSONObject eosResultJson) throws JSONException {
        JSONArray dataArray = eosResultJson.getJSONArray("data");

        log("dataArray.length() : " + dataArray.length());
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject experimentJson = dataArray.getJSONObject(i);
            log("experimentJson : " + experimentJson);
            JSONObject variables = null;
            if(experimentJson.has("variables")) {
                variables = experimentJson.getJSONObject("variables");
                log("variables : " + variables);
            }
            String experimentName = experimentJson.getString("experiment");
            log("experiment : " + experimentName);
            String variantName = experimentJson.getString("variant");
            log("variant : " + variantName);
            log("eos experimentJson : " + experimentJson.toString());
            EOSData eosData = new EOSData(experimentName, variantName, variables);
            log("eos eosData object : " + eosData);
            experimentDataMap.put(experimentName, eosData);
        }
    }

    /**
     * Adds the "EOS, " prefix to every message before writing it at debug level.
     */
    private void log(String message) {
        log.d(String.format("EOS, %s", message));
    }

}
