/*
 * Validates the network-init JSON variable of an assignment and attaches it under the json key, or
 * attaches an empty object when it is invalid. The expected shape is an ISAdQuality entry holding
 * an enabled boolean. Every other top-level entry must be an object of objects, each with an
 * enabled boolean.
 */
package com.meldelix.sdk.mobileads.eos;

import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdValidation;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EOSNetworkInitJsonValidator implements EOSJsonValidator {
    private static final String LOG_TAG = EOSNetworkInitJsonValidator.class.getSimpleName();

    @Override
    public AdValidation validateAndProcessJsonVariable(EOSAssignment eosAssignment, AdReportService reportService) {
        AdValidation result = new AdValidation();

        JSONObject networkInitJsonObj = EOSAssignment.getJsonFromKey(eosAssignment, EOSConstants.JSON_VARIABLE, EOSConstants.NETWORK_INIT_DEFAULT_JSON, reportService, result);
        JSONObject defaultObj = null;

        try {
            defaultObj = new JSONObject(EOSConstants.NETWORK_INIT_DEFAULT_JSON);
        } catch (JSONException defaultJsonException) {
            AdLog.e(LOG_TAG, "Failed in creating default JSON Object", defaultJsonException);
        }

        if (result.isValid()) {
            try {
                Iterator<String> keys = networkInitJsonObj.keys();

                while (keys.hasNext()) {
                    String key = keys.next();

                    // For example, {"ISAdQuality":{"enabled":true},"X":{"Y":{"enabled":false}}}
                    // passes. {"X":{"enabled":true}} fails, because the nested value true is not
                    // an object.
                    if (key.equals(EOSConstants.NETWORK_INIT_ISADQUALITY_KEY)) {
                        networkInitJsonObj.getJSONObject(key).getBoolean(EOSConstants.ENABLED_KEY);
                    } else {
                        JSONObject nestedJson = networkInitJsonObj.getJSONObject(key);
                        Iterator<String> nestedIterator = nestedJson.keys();

                        while (nestedIterator.hasNext()) {
                            // Every inner network object must hold an enabled boolean, or
                            // getBoolean throws into the catch below.
                            nestedJson.getJSONObject(nestedIterator.next()).getBoolean(EOSConstants.ENABLED_KEY);
                        }
                    }
                }
            } catch (Exception e) {
                // The first failing lookup ends the whole check, and its message becomes the error
                // reported below.
                result.errorMessage = e.getMessage();
                AdLog.e(LOG_TAG, "Failed in validating JSON Object", e);
            }
        }

        if (result.isValid()) {
            eosAssignment.setJSONObject(EOSConstants.JSON_VARIABLE, networkInitJsonObj);
        } else {
            reportService.reportFailedLoadEOSExperiment(
                    eosAssignment.getExperiment(),
                    eosAssignment.getVariant(),
                    result.errorMessage);
            // On failure the empty default replaces the parsed JSON, so a half-valid configuration
            // is never attached.
            eosAssignment.setJSONObject(EOSConstants.JSON_VARIABLE, defaultObj);
        }

        return result;
    }
}
