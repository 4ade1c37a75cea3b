package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's AmazonGamesFeature: the features a game asks GameCircle for.
 */
public enum AmazonGamesFeature {
    Leaderboards
}
