package com.meldelix.sdk.mobileads;

/**
 * Receives the callbacks of a full-screen ad; DAPFullScreenAd holds one.
 */
public interface DAPFullScreenAdDelegate {
}
