/*
 * Stores banned user ids as a list in the activity's preferences under one key; checking, adding
 * and removing all go through that same key.
 */
package net.renroria.Brilaro;

public class BrilaroBan {

    private static final String SET_KEY = "banned_players";

    public static boolean isPlayerBanned(String userId) {
        return BrilaroActivity.getInstance().getPreferencesInterface().existInList(SET_KEY, userId);
    }

    public static void addPlayerToBanList(String userId) {
        BrilaroActivity.getInstance().getPreferencesInterface().putToList(SET_KEY, userId);
    }
    public static void removePlayerFromBanList(String userId) {
        BrilaroActivity.getInstance().getPreferencesInterface().removeFromList(SET_KEY, userId);
    }
}
