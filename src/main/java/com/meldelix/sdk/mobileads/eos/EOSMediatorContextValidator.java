/*
 * Validates the mediator context variable of an assignment and attaches the resulting JSON to it
 * under the context key. It parses the context through EOSAssignment.getJsonFromKey and checks
 * Helium credentials when the chosen mediator is Helium. On any error it reports the failed
 * experiment and attaches an empty object instead.
 */
package com.meldelix.sdk.mobileads.eos;

import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.AdValidation;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.mediator.MediatorType;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EOSMediatorContextValidator implements EOSJsonValidator {
    private static final String LOG_TAG = EOSMediatorContextValidator.class.getSimpleName();

    @Override
    public AdValidation validateAndProcessJsonVariable(EOSAssignment eosAssignment, AdReportService reportService) {
        AdValidation result = new AdValidation();
        // Without a mediator variable, the name falls back to the string form of the default
        // mediator. A null lookup result skips the Helium check.
        MediatorType mediatorType = MediatorType.findByStringValue(eosAssignment.getVariable(EOSConstants.MEDIATOR_VARIABLE_KEY,
            MeldelixAdsManager.DEFAULT_MEDIATOR.toString()));
        // Parse errors are written into result, so the validity checks below also cover a context
        // that could not be parsed.
        JSONObject mediatorJsonObj = EOSAssignment.getJsonFromKey(eosAssignment, EOSConstants.CONTEXT_KEY, EOSConstants.MEDIATOR_DEFAULT_CONTEXT, reportService, result);
        JSONObject defaultObj = null;

        try {
            defaultObj = new JSONObject(EOSConstants.MEDIATOR_DEFAULT_CONTEXT);
        } catch (JSONException defaultJsonException) {
            AdLog.e(LOG_TAG, "Failed in creating default JSON Object", defaultJsonException);
        }

        if (result.isValid() && mediatorType != null && mediatorType.isHelium()) {
            try {
                Iterator<String> keys = mediatorJsonObj.keys();

                while (keys.hasNext()) {
                    String key = keys.next();

                    // Each entry whose key matches MediatorType.HELIUM must be an object holding
                    // app_id and app_signature strings. A missing or mistyped field throws, and
                    // the catch turns its message into the error.
                    if (MediatorType.HELIUM.equals(key)) {
                        mediatorJsonObj.getJSONObject(key).getString(EOSConstants.HELIUM_APP_ID);
                        mediatorJsonObj.getJSONObject(key).getString(EOSConstants.HELIUM_APP_SIGNATURE);
                    }
                }
            } catch (Exception e) {
                result.errorMessage = e.getMessage();
                AdLog.e(LOG_TAG, "Failed in validating JSON Object", e);
            }
        }

        if (result.isValid()) {
            eosAssignment.setJSONObject(EOSConstants.CONTEXT_KEY, mediatorJsonObj);
        } else {
            reportService.reportFailedLoadEOSExperiment(
                eosAssignment.getExperiment(),
                eosAssignment.getVariant(),
                result.errorMessage);
            // A failed validation still attaches an object, the empty default, so readers of the
            // context key never see the rejected JSON.
            eosAssignment.setJSONObject(EOSConstants.CONTEXT_KEY, defaultObj);
        }

        return result;
    }
}
