/*
 * Stand-in for the Adjust SDK's configuration (see Adjust).
 */
package com.adjust.sdk;

import android.content.Context;

/**
 * Ignores its constructor arguments and the log level, both of which the Adjust SDK uses.
 */
public class AdjustConfig {

    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }
}
