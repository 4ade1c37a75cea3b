/*
 * Three public final fields naming an experiment, a variant and its variables as JSON.
 */
package net.renroria.mobile.android.eos;

import org.json.JSONObject;

/**
 * The variant of one experiment that the player is assigned to.
 */
public class EOSData {

    /**
     * Stands for no assignment: empty names and null variables, so readers must check variables
     * for null.
     */
    public static final EOSData EMPTY = new EOSData("", "", null);

    public final String experiment;
    public final String variant;
    public final JSONObject variables;

    public EOSData(String experiment, String variant, JSONObject variables) {
        this.experiment = experiment;
        this.variant = variant;
        this.variables = variables;
    }

    @Override
    public String toString() {
        return "EOSData{experiment=" + experiment + ", variant=" + variant + ", variables=" + variables + "}";
    }
}
