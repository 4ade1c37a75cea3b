/*
 * Stand-in for the Chartboost ad SDK: an interstitial "shown" at a location is reported to the
 * delegate at once and counted; nothing is displayed.
 */
package com.chartboost.sdk;

import java.util.ArrayList;
import java.util.List;

public final class Chartboost {

    private static ChartboostDelegate delegate;
    private static final List<String> shownLocations = new ArrayList<>();

    private Chartboost() {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void showInterstitial(String location) {
        shownLocations.add(location);
        // No start call is needed here, while real Chartboost must be started with an app id
        // first.
        if (delegate != null) {
            delegate.didDisplayInterstitial(location);
        }
    }

    /** The locations of the interstitials shown so far. */
    public static List<String> getShownLocations() {
        return shownLocations;
    }
}
