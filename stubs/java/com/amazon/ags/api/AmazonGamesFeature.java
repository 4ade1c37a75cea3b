/*
 * Stand-in for Amazon GameCircle's AmazonGamesFeature: the features a game asks GameCircle for.
 */
package com.amazon.ags.api;

/**
 * Only Leaderboards of GameCircle's features.
 */
public enum AmazonGamesFeature {
    Leaderboards
}
