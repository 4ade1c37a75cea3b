/*
 * Holds the ApplicationBuildInterface passed to its constructor and builds a local feature set
 * containing only Leaderboards; the Logger argument is not kept.
 */
package net.renroria.mobile.android.amazon.gamecircle;

import com.amazon.ags.api.AmazonGamesFeature;

import java.util.EnumSet;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

public class AndroidAmazonGameCircle {

    private ApplicationBuildInterface buildInterface;

    public AndroidAmazonGameCircle(Logger log, ApplicationBuildInterface buildInterface) {
        EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(AmazonGamesFeature.Leaderboards);
        this.buildInterface = buildInterface;
    }

}
