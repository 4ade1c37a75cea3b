/*
 * Stores one experiment assignment: its experiment and variant names, the raw string variables it
 * carries, and parsed JSON objects that validators attach by key. Callers read variables with a
 * fallback default. getJsonFromKey parses a variable as JSON, falls back to a default string, and
 * records any error in the supplied validation object.
 */
package com.meldelix.sdk.mobileads.eos;

import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdValidation;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EOSAssignment {
    private static final String LOG_TAG = EOSAssignment.class.getSimpleName();
    private String mExperiment;
    private String mVariant;
    
    /**
     * Raw string variables of the assignment. They may be null, and then every lookup treats the
     * key as absent.
     */
    private Map<String, String> mVariables;

    /**
     * Parsed JSON keyed by variable name, filled by setJSONObject. It starts empty, so
     * getJSONObject returns null for any key not yet set.
     */
    private Map<String, JSONObject> mJSONObjects;

    private static final String FALSE_KEY = "false";
    private static final String TRUE_KEY = "true";
    
    public EOSAssignment(String experiment, String variant, Map<String, String> variables) {
        mExperiment = experiment;
        mVariant = variant;
        mVariables = variables;
        mJSONObjects = new HashMap<>();
    }
    
    public String getExperiment() {
        return mExperiment;
    }
    
    public String getVariant() {
        return mVariant;
    }
    
    public Map<String, String> getVariables() {
        return mVariables;
    }
    
    public boolean variableExists(String key) {
        if (mVariables == null) {
            return false;
        }
        
        return mVariables.containsKey(key);
    }
    
    public String getVariable(String key) {
        return getVariable(key, null);
    }
    
    /**
     * Only the presence of the key is checked, so a key mapped to a null value returns null rather
     * than the default.
     */
    public String getVariable(String key, String defaultValue) {
        if (variableExists(key)) {
            return mVariables.get(key);
        }
        
        return defaultValue;
    }
    
    public boolean eosAssignmentEnabled() {
        // Only a case-insensitive "true" enables. A missing key or a null value reads as disabled.
        return TRUE_KEY.equalsIgnoreCase(getVariable(EOSConstants.ENABLED_KEY, FALSE_KEY));
    }
    
    public JSONObject getJSONObject(String key) {
        return mJSONObjects.get(key);
    }
    
    public void setJSONObject(String key, JSONObject jsonObject) {
        mJSONObjects.put(key, jsonObject);
    }
    
    /**
     * Parses the variable at key, or defaultJsonStr when the key is absent. A parse failure is
     * reported against the experiment and variant first. Only a failure of the JSON that ends up
     * being used is written to the validation, and null is returned in that case.
     */
    public static JSONObject getJsonFromKey(EOSAssignment assignment, String key, String defaultJsonStr, AdReportService reportService, AdValidation validation) {
        String jsonString = assignment.getVariable(key, defaultJsonStr);
        JSONObject jsonObj = null;

        try {
            jsonObj = new JSONObject(jsonString);
        } catch (JSONException jsonException) {
            // if the variable can't be parsed, fall back to the default json
            AdLog.e(LOG_TAG, "Failed to parse json with error " + jsonException.getLocalizedMessage(), jsonException);
            reportService.reportFailedLoadEOSExperiment(assignment.getExperiment(), assignment.getVariant(), jsonException.getLocalizedMessage());

            // For example, a variable "{bad" with default "{}" returns an empty object with no
            // error set. A missing key whose default fails to parse leaves the error set and
            // returns null.
            if (!jsonString.equals(defaultJsonStr)) {
                try {
                    jsonObj = new JSONObject(defaultJsonStr);
                } catch (JSONException defaultJsonException) {
                    AdLog.e(LOG_TAG, "Failed to parse default json with error " + defaultJsonException.getLocalizedMessage(), defaultJsonException);
                    validation.errorMessage = defaultJsonException.getLocalizedMessage();
                }
            } else {
                validation.errorMessage = jsonException.getLocalizedMessage();
            }
        }

        return jsonObj;
    }
}
