/*
 * Stand-in for the Adjust SDK's log levels (see Adjust).
 */
package com.adjust.sdk;

/**
 * Only INFO and ERROR of the SDK's several levels.
 */
public enum LogLevel {
    INFO, ERROR
}
