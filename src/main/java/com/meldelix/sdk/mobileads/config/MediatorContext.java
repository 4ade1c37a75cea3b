/*
 * Holds a mediator type and an optional JSON context object as a mutable pair. Both fields start
 * null and stay null until a constructor or setter fills them, and toString prints both for
 * logging.
 */
package com.meldelix.sdk.mobileads.config;

import com.meldelix.sdk.mobileads.mediator.MediatorType;

import org.json.JSONObject;

public class MediatorContext {
    private MediatorType mMediatorType = null;
    private JSONObject mContextJsonObject = null;

    public MediatorContext() {}

    public MediatorContext(MediatorType mediatorType) {
        mMediatorType = mediatorType;
    }

    public MediatorContext(MediatorType mediatorType, JSONObject contextJsonObject) {
        // Chains to the one-argument constructor, so the mediator type is set before the context
        // object.
        this(mediatorType);
        mContextJsonObject = contextJsonObject;
    }

    public MediatorType getMediatorType() { return mMediatorType; }

    public void setMediatorType(MediatorType mediatorType) { mMediatorType = mediatorType; }

    public JSONObject getContextJsonObject() { return mContextJsonObject; }

    public void setContextJsonObject(JSONObject contextJsonObject) { mContextJsonObject = contextJsonObject; }

    @Override
    public String toString() {
        return "mediatorType: " + mMediatorType + " mContextJsonObject: " + mContextJsonObject;
    }
}
