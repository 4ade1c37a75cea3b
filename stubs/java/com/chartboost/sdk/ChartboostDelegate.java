/*
 * Stand-in for the Chartboost ad SDK's delegate (see Chartboost).
 */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {

    /**
     * The only callback here; the real delegate has many more.
     */
    public void didDisplayInterstitial(String location) {
    }
}
