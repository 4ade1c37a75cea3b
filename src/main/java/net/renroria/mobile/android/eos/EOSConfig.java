/*
 * Holds the identifiers and experiment names for an assignments request and renders them as the
 * JSON body that AndroidEOS posts. Experiments are added one at a time. toJsonObject emits an
 * "assignments" array of {"experiment": name} objects plus appId, playerId, zid and environment.
 */
package net.renroria.mobile.android.eos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EOSConfig {

    /**
     * Each constant carries the lowercase string written to the "environment" JSON field.
     */
    public enum Environment {
        Production("production"),
        Development("development");

        private String value;

        Environment(String value) {
            this.value = value;
        }
    }

    public String authToken;
    private final String appId;
    private final String playerId;
    private final String zId;
    public Environment environment;
    /**
     * Starts as the shared immutable empty list, and createListIfNecessary swaps in an ArrayList
     * before the first add, because adding to the immutable list would throw
     * UnsupportedOperationException.
     */
    private List<String> experimentList = Collections.emptyList();


    public EOSConfig(String authToken, String appId, String playerId, String zId, Environment environment) {
        this.authToken = authToken;
        this.appId = appId;
        this.playerId = playerId;
        this.zId = zId;
        this.environment = environment;
    }


    public void addExperiment(String experimentName) {
        createListIfNecessary();
        experimentList.add(experimentName);
    }

    private void createListIfNecessary() {
        // equals matches any empty list, but add runs right after the swap, so the list is
        // replaced only once.
        if (experimentList.equals(Collections.emptyList())) {
            experimentList = new ArrayList<String>();
        }
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();

        // With no experiments the body is {}, and none of the identifier fields are written
        // either.
        if (experimentList.isEmpty()) {
            return jsonObject;
        }

        // A JSONException is caught and ignored, so the object keeps whatever fields were put
        // before it.
        try {

            JSONArray assignmentsArray = new JSONArray();
            jsonObject.put("assignments", assignmentsArray);
            for (int i = 0; i < experimentList.size(); i++) {
                JSONObject assignmentObject = new JSONObject();
                assignmentObject.put("experiment", experimentList.get(i));
                assignmentsArray.put(assignmentObject);
            }

            jsonObject.put("appId", appId);
            jsonObject.put("playerId", playerId);
            jsonObject.put("zid", zId);
            // environment must be non-null here, or this line throws a NullPointerException.
            jsonObject.put("environment", environment.value);

        } catch (JSONException e) {
        }

        return jsonObject;

    }


}
