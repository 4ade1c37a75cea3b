/*
 * Turns login, game, table, offer, rewarded and interstitial ad, push notification and tournament
 * actions into analytics count events. Most methods fill a Taxonomy's slots with fixed words and
 * colon-joined numbers, then send it. Many methods put the string from getGenus into the genus
 * slot. getGenus reads the chips, tickets and level cached in the activity's UserInfo, so those
 * events report whatever was last stored there. The rewarded-video click and start paths first
 * write their level, chips and tickets into that UserInfo through updateUserInfo, so their genus
 * carries those numbers. They also record the reason for the ad in videoAdWhatFor.
 */
package net.renroria.Brilaro;

import net.renroria.Brilaro.util.sessionlogger.SessionLogManager;
import net.renroria.mobile.android.ztrack.event.CountEvent;
import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

/**
 * Each method builds a Taxonomy and sends one CountEvent through the zTrack of the current
 * BrilaroActivity, so it needs that instance to exist when called. Fields not set on a Taxonomy are
 * left at their defaults.
 */
public class KontagentHelper {
    /**
     * The genus comes from the cached UserInfo rather than from the arguments; with chips 5000,
     * tickets 3 and level 12 stored there, it reads "5000:3:12".
     */
    public static void facebookLoginSuccess(long level, long chips, long tickets) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom("facebook");
        taxonomy.phylum("connect");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("connection", taxonomy));
    }

    /**
     * Shares the event id "connection" with the login events; only the phylum "disconnect" tells
     * the two apart.
     */
    public static void facebookDisconnect(long level, long chips, long tickets) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom("facebook");
        taxonomy.phylum("disconnect");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("connection", taxonomy));
    }

    /**
     * Same layout as the Facebook connect event; only the kingdom "guest" separates guest sessions
     * from Facebook ones.
     */
    public static void guestLoginSuccess(long level, long chips) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom("guest");
        taxonomy.phylum("connect");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("connection", taxonomy));
    }

    /**
     * The guest counterpart of facebookDisconnect, sent under the same "connection" event id.
     */
    public static void guestDisconnect() {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom("guest");
        taxonomy.phylum("disconnect");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("connection", taxonomy));
    }

    /**
     * Does not use a Taxonomy. It sends the dedicated level-up event, and reaching exactly level 3
     * adds one extra call first.
     */
    public static void levelUp(long userId, int level) {
        // Only the exact value 3 matches, so a jump from level 2 straight to 4 makes no extra
        // call.
        if (level == 3) {
            BrilaroActivity.getInstance().getAdjustHelper().sendLevelThreeReachedEvent(userId);
        }

        // Sent for every level, including 3, after any extra call.
        BrilaroActivity.getInstance().zTrack.sendLevelUpEvent(level);
    }

    /**
     * gameName, countryName and gameType must be non-null, because the code calls toLowerCase,
     * equals and contains on them. For example, gameType "classic", gameName "Okey", subBetChips
     * 100, playerCount 4, leave true, zoom false and pairing true give phylum "okey:100" and
     * family "4:yardimli:katlamasiz:esli".
     */
    public static void gameStart(long level, int chips, String tickets, long betChips, long betScore, long gameId, String countryName, int playerCount, boolean leave, boolean zoom, boolean pairing, long sessionId,
                                 long subBetChips, String gameName, String gameType) {
        // Lowercasing happens before the phylum is built, so the phylum always carries the
        // lowercase name; gameType is not lowercased, and the checks below are case-sensitive.
        gameName = gameName.toLowerCase();
        countryName = countryName.toLowerCase();
        // Only the exact type "classic" adds the sub-bet to the phylum; every other type sends the
        // bare game name.
        String phylum = gameType.equals("classic") ? gameName + ":" + subBetChips : gameName;
        // Any type containing "event", such as "special_event", replaces the country with the
        // fixed word "play".
        String classify = gameType.contains("event") ? "play" : countryName;

        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(gameType);
        taxonomy.phylum(phylum);
        taxonomy.classify(classify);
        taxonomy.family(playerCount + ":" + getGameInfoString(leave, zoom, pairing));
        // The order is bet score, then session, then bet chips: 50, 9001 and 200 give
        // "50:9001:200".
        taxonomy.genus(betScore + ":" + sessionId + ":" + betChips);
        // The game id travels as the event's string stage and subBetChips as its numeric value, so
        // the value here is the sub-bet rather than a result.
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("game_start", taxonomy, "" + gameId, subBetChips));
    }

    /**
     * Builds its phylum like gameStart, but without lowercasing gameName, so "Okey" with sub-bet
     * 100 gives "Okey:100". The result is lowercased instead: "WIN" becomes classify "win". Unlike
     * gameStart, the numeric value is the caller's value, not the sub-bet.
     */
    public static void gameEnd(String result, int level, long betChips, long betScore, long gameId, long value, long subBetChips, String gameName, String gameType, long sessionId) {
        // With no UserInfo cached, the user id passed on is the empty string rather than null.
        String userId = BrilaroActivity.getInstance().hasUserInfo() ? BrilaroActivity.getInstance().getUserInfo().userId : "";
        // Runs on every game end, before the count event is built.
        BrilaroActivity.getInstance().getAdjustHelper().firstGameEnd(userId);

        String phylum = gameType.equals("classic") ? gameName + ":" + subBetChips : gameName;
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(gameType);
        taxonomy.phylum(phylum);
        taxonomy.classify(result.toLowerCase());
        taxonomy.genus(betScore + ":" + sessionId + ":" + betChips);
        // The game id goes as the stage, matching gameStart, so a start and an end can be paired
        // by that id.
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("game_end", taxonomy, "" + gameId, value));
    }

    /**
     * classify joins the table id and the level, so id 7 at level 2 gives "7:2". family joins
     * chips with the three rule flags, and the genus comes from the cached UserInfo.
     */
    public static void createTable(String gameName, long level, int id, long chips, long sessionId, long in, boolean leave, boolean zoom, boolean pairing) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(gameName);
        taxonomy.phylum("click");
        taxonomy.classify(id + ":" + level);
        taxonomy.family(chips + ":" + getGameInfoString(leave, zoom, pairing));
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("create_table", taxonomy));
    }

    /**
     * Always returns three colon-separated words in the fixed order leave, zoom, pairing. All
     * three false gives "yardimsiz:katlamasiz:tek" and all three true gives
     * "yardimli:katlamali:esli".
     */
    private static String getGameInfoString(boolean leave, boolean zoom, boolean pairing) {
        return (leave ? "yardimli" : "yardimsiz") + ":" +
                (zoom ? "katlamali" : "katlamasiz") + ":" +
                (pairing ? "esli" : "tek");
    }

    /**
     * The phylum is "game_start" but the event id is "play_now", which keeps these events apart
     * from the "game_start" events sent by gameStart. classify joins id and in, and family joins
     * out with the rule flags.
     */
    public static void playNow(String gameName, int id, long scoreChips, long chips, int out, boolean leave, boolean zoom, boolean pairing, long in) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(gameName);
        taxonomy.phylum("game_start");
        taxonomy.classify(id + ":" + in);
        taxonomy.family(out + ":" + getGameInfoString(leave, zoom, pairing));
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("play_now", taxonomy));
    }

    /**
     * An empty group stays empty, so it never becomes a bare "Group"; "A" becomes "GroupA". A null
     * group throws, because isEmpty is called on it.
     */
    private static String prepareOfferGroupName(String group) {
        if (group.isEmpty()) {
            return group;
        }

        return GROUP_OFFER_NAME_PREFIX + group;
    }

    public static final String GROUP_OFFER_NAME_PREFIX = "Group";

    /**
     * The four offer methods send the same "offer" event and differ only in phylum: see, click,
     * purchase or close. offerValue 100, currency 2 and gold 5 give the genus "100:2:5".
     */
    public static void offerButtonShown(String offerID, String offerPlacement, String offerGroup, long offerValue, long currency, int gold) {
        Taxonomy taxonomy = new Taxonomy();
        // The offer id fills the kingdom and the placement fills classify, so one offer's views
        // and clicks can be compared per placement.
        taxonomy.kingdom(offerID);
        taxonomy.phylum("see");
        taxonomy.classify(offerPlacement);
        taxonomy.family(offerGroup);
        taxonomy.genus(offerValue + ":" + currency + ":" + gold);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("offer", taxonomy));
    }

    /**
     * Same slots as offerButtonShown, with phylum "click".
     */
    public static void offerButtonClick(String offerID, String offerPlacement, String offerGroup, long offerValue, long currency, int gold) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(offerID);
        taxonomy.phylum("click");
        taxonomy.classify(offerPlacement);
        taxonomy.family(offerGroup);
        taxonomy.genus(offerValue + ":" + currency + ":" + gold);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("offer", taxonomy));
    }

    /**
     * Same slots as offerButtonShown, with phylum "purchase".
     */
    public static void offerButtonPurchase(String offerID, String offerPlacement, String offerGroup, long offerValue, long currency, int gold) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(offerID);
        taxonomy.phylum("purchase");
        taxonomy.classify(offerPlacement);
        taxonomy.family(offerGroup);
        taxonomy.genus(offerValue + ":" + currency + ":" + gold);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("offer", taxonomy));
    }

    /**
     * Same slots as offerButtonShown, with phylum "close".
     */
    public static void offerButtonClosed(String offerID, String offerPlacement, String offerGroup, long offerValue, long currency, int gold) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(offerID);
        taxonomy.phylum("close");
        taxonomy.classify(offerPlacement);
        taxonomy.family(offerGroup);
        taxonomy.genus(offerValue + ":" + currency + ":" + gold);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("offer", taxonomy));
    }

    /**
     * Stores the numbers as strings on the cached UserInfo, so a later getGenus reports them. When
     * there is no UserInfo, nothing is stored and the values are dropped.
     */
    private static void updateUserInfo(long level, long chips, long tickets) {
        if (BrilaroActivity.getInstance().hasUserInfo()) {
            BrilaroActivity.getInstance().getUserInfo().level = String.valueOf(level);
            BrilaroActivity.getInstance().getUserInfo().chips = String.valueOf(chips);
            BrilaroActivity.getInstance().getUserInfo().tickets = String.valueOf(tickets);
        }
    }

    /**
     * Orders the cached values as chips, tickets, level: chips "2000", tickets "1" and level "5"
     * give "2000:1:5". Without a UserInfo it returns the empty string, so every event that calls
     * it still sends a genus. A null field would be joined as the text "null".
     */
    public static String getGenus() {
        String genus;

        if (BrilaroActivity.getInstance().hasUserInfo()) {
            BrilaroActivity.UserInfo userInfo = BrilaroActivity.getInstance().getUserInfo();
            genus = userInfo.chips + ":" + userInfo.tickets + ":" + userInfo.level;
        } else {
            genus = "";
        }

        return genus;
    }

    /**
     * This overload takes a caller-chosen event id and sends no numeric value. The ad id of the
     * current interstitial goes as the stage.
     */
    public static void admobInterstitialAdEvent(String kingdom, String phylum, String classify, String eventId) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(kingdom);
        taxonomy.phylum(phylum);
        taxonomy.family("admob");

        final String adId = getInterstitialAdId();

        // A null classify leaves that slot at its default instead of setting it to null.
        if (classify != null) {
            taxonomy.classify(classify);
        }

        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(eventId, taxonomy, adId));
    }

    private static String getInterstitialAdId() {
        return BrilaroActivity.getInstance().getAdmob().getInterstitialAdId();
    }

    /**
     * Java picks this overload when the last argument is a long. It fixes the event id to
     * "ad_monetization" and adds the value; otherwise it fills the slots like the other overload.
     */
    public static void admobInterstitialAdEvent(String kingdom, String phylum, String classify, long value) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(kingdom);
        taxonomy.phylum(phylum);
        taxonomy.family("admob");

        final String adId = getInterstitialAdId();

        if (classify != null) {
            taxonomy.classify(classify);
        }

        taxonomy.genus(getGenus());

        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("ad_monetization", taxonomy, adId, value));
    }

    /**
     * The ad id comes from the caller here, while the click and start events read it from the
     * activity's ad object.
     */
    public static void admobVideoAdRequested(String adId) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom("rewarded");
        taxonomy.phylum("ad_request");
        taxonomy.family("admob_mediation");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("ad_monetization", taxonomy, adId));
    }

    /**
     * Same layout as admobVideoAdRequested, with phylum "ad_request_success".
     */
    public static void admobVideoAdLoaded(String adId) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom("rewarded");
        taxonomy.phylum("ad_request_success");
        taxonomy.family("admob_mediation");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("ad_monetization", taxonomy, adId));
    }

    /**
     * The plain click variant records the reason WatchEarn, which getClassifyForAdmob reports as
     * "click_to_watch".
     */
    public static void admobVideoAdClicked(long level, long chips, long tickets) {
        admobVideoAdClicked(level, chips, tickets, BrilaroActivity.WhatFor.WatchEarn);
    }

    /**
     * Records DailyBonus, reported as "daily_bonus".
     */
    public static void admobVideoAdClickedDailyBonus(long level, long chips, long tickets) {
        admobVideoAdClicked(level, chips, tickets, BrilaroActivity.WhatFor.DailyBonus);
    }

    /**
     * Records WatchPlay, reported as "watch_and_play".
     */
    public static void admobVideoAdClickedWatchPlay(long level, long chips, long tickets) {
        admobVideoAdClicked(level, chips, tickets, BrilaroActivity.WhatFor.WatchPlay);
    }

    /**
     * Records WatchEarnOffer, reported as "watch_and_earn".
     */
    public static void admobVideoAdClickedWatchAndEarnOffer(long level, long chips, long tickets) {
        admobVideoAdClicked(level, chips, tickets, BrilaroActivity.WhatFor.WatchEarnOffer);
    }

    /**
     * The plain start variant records WatchEarn, like the plain click variant.
     */
    public static void admobVideoAdStarted(long level, long chips, long tickets) {
        admobVideoAdStarted(level, chips, tickets, BrilaroActivity.WhatFor.WatchEarn);
    }

    public static void admobVideoAdStartedDailyBonus(long level, long chips, long tickets) {
        admobVideoAdStarted(level, chips, tickets, BrilaroActivity.WhatFor.DailyBonus);
    }

    public static void admobVideoAdStartedWatchPlay(long level, long chips, long tickets) {
        admobVideoAdStarted(level, chips, tickets, BrilaroActivity.WhatFor.WatchPlay);
    }

    public static void admobVideoAdStartedWatchAndEarnOffer(long level, long chips, long tickets) {
        admobVideoAdStarted(level, chips, tickets, BrilaroActivity.WhatFor.WatchEarnOffer);
    }

    /** The reason of the last rewarded video's click or start event, which its end event reports. */
    static BrilaroActivity.WhatFor videoAdWhatFor;

    /**
     * The order matters. The reason is saved for the later end event, the numbers are written into
     * UserInfo before getGenus reads them, and the ad id is read from the activity's ad object.
     * With level 5, chips 2000 and tickets 1, the genus sent is "2000:1:5" whenever a UserInfo
     * exists.
     */
    private static void admobVideoAdClicked(long level, long chips, long tickets, BrilaroActivity.WhatFor whatFor) {
        videoAdWhatFor = whatFor;
        updateUserInfo(level, chips, tickets);
        String adId = BrilaroActivity.getInstance().getAdmob().getAdId();

        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom("rewarded");
        taxonomy.phylum("click_button");
        taxonomy.classify(getClassifyForAdmob(whatFor));
        taxonomy.family("admob_mediation");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("ad_monetization", taxonomy, adId));

        // Also writes a line to the session log, so the click can be matched with the later finish
        // line by its ad id.
        SessionLogManager.append("Admob video clicked - adId : " + adId);
    }

    /**
     * Mirrors the click path step for step, with phylum "ad_start". It overwrites videoAdWhatFor
     * again, so a start with another reason replaces the reason saved by the click.
     */
    private static void admobVideoAdStarted(long level, long chips, long tickets, BrilaroActivity.WhatFor whatFor) {
        videoAdWhatFor = whatFor;
        updateUserInfo(level, chips, tickets);
        String adId = BrilaroActivity.getInstance().getAdmob().getAdId();

        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom("rewarded");
        taxonomy.phylum("ad_start");
        taxonomy.classify(getClassifyForAdmob(whatFor));
        taxonomy.family("admob_mediation");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("ad_monetization", taxonomy, adId));

        SessionLogManager.append("Admob video started - adId : " + adId);
    }

    /**
     * The reason comes from the caller, not from videoAdWhatFor. close picks the phylum: true
     * gives "ad_close_button" and false gives "ad_watch_complete". userInfo is used only for the
     * log line, where null becomes an empty id. The genus still comes from the cached UserInfo.
     */
    public static void admobVideoAdCompleted(BrilaroActivity.UserInfo userInfo, boolean close, String adId, BrilaroActivity.WhatFor whatFor) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom("rewarded");
        taxonomy.phylum(close ? "ad_close_button" : "ad_watch_complete");
        taxonomy.classify(getClassifyForAdmob(whatFor));
        taxonomy.family("admob_mediation");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("ad_monetization", taxonomy, adId));

        SessionLogManager.append("Admob video finished - adId : " + adId + "_" + (userInfo != null ? userInfo.userId : "") + " - skipped : " + close);
    }

    /**
     * Maps DailyBonus to "daily_bonus", WatchPlay to "watch_and_play" and WatchEarnOffer to
     * "watch_and_earn". WatchEarn and any other value, including null, fall through to
     * "click_to_watch".
     */
    private static String getClassifyForAdmob(BrilaroActivity.WhatFor whatFor) {
        return whatFor == BrilaroActivity.WhatFor.DailyBonus ? "daily_bonus" : (whatFor == BrilaroActivity.WhatFor.WatchPlay ? "watch_and_play" : (whatFor == BrilaroActivity.WhatFor.WatchEarnOffer ? "watch_and_earn" : "click_to_watch"));
    }

    /**
     * No kingdom is set, so it stays at its default; classify tells whether the player left before
     * or after the game began.
     */
    public static void watchPlayLeaveTable(boolean gameNotStarted) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.phylum("leave_table");
        taxonomy.classify(gameNotStarted ? "game_not_started" : "game_started");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("watch_and_play", taxonomy));
    }

    /**
     * Sends only a phylum and a genus, under the "watch_and_play" event id.
     */
    public static void watchPlayAdNotReadySeen() {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.phylum("seen");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("watch_and_play", taxonomy));
    }

    /**
     * The close counterpart of watchPlayAdNotReadySeen; only the phylum "closed" differs.
     */
    public static void watchPlayAdNotReadyClose() {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.phylum("closed");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("watch_and_play", taxonomy));
    }

    /**
     * Only the chips, rank and tickets reach the event, joined as chips:rank:tickets: 1500, 4 and
     * 2 give "1500:4:2". No stage is sent.
     */
    public static void tournamentClickedLobby(long rank, long tournamentTicketCount, long winnerChipBonus, long winnerTicketBonus, int tournamentParticipantCount, long roundID, long currentChips, long currentTickets) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom("lobby");
        taxonomy.phylum("click");
        taxonomy.genus(currentChips + ":" + rank + ":" + currentTickets);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(TOURNAMENT, taxonomy));
    }

    /**
     * The kingdom is "esli" for double mode and "tekli" otherwise. This genus uses a different
     * order: ticket count, rank, chip bonus.
     */
    public static void tournamentClickedIntro(boolean isDoubleMode, long rank, long tournamentTicketCount, long winnerChipBonus) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(isDoubleMode ? "esli" : "tekli");
        taxonomy.phylum("click");
        taxonomy.genus(tournamentTicketCount + ":" + rank + ":" + winnerChipBonus);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(TOURNAMENT, taxonomy));
    }

    /**
     * The room id becomes a room name through convertTournamentRoomIdToRoomName. family is
     * "bilet:" plus the ticket count, so 3 gives "bilet:3", and the tournament id goes as a string
     * stage.
     */
    public static void tournamentClickedAttend(int roomID, long rank, long tournamentTicketCount, long winnerChipBonus, long winnerTicketBonus, int tournamentParticipantCount, long roundID, int tournamentID, long currentChips,
                                               long currentTickets) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(convertTournamentRoomIdToRoomName(roomID));
        taxonomy.phylum("join_click");
        taxonomy.family("bilet:" + tournamentTicketCount);
        taxonomy.genus(currentChips + ":" + rank + ":" + currentTickets);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(TOURNAMENT, taxonomy, tournamentID + ""));
    }

    /**
     * Same slots as tournamentClickedAttend, with phylum "join_success", so clicks and successful
     * joins line up per room.
     */
    public static void tournamentAttendSuccess(int roomID, long rank, long tournamentTicketCount, long winnerChipBonus, long winnerTicketBonus, int tournamentParticipantCount, long roundID, int tournamentID, long currentChips,
                                               long currentTickets) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(convertTournamentRoomIdToRoomName(roomID));
        taxonomy.phylum("join_success");
        taxonomy.family("bilet:" + tournamentTicketCount);
        taxonomy.genus(currentChips + ":" + rank + ":" + currentTickets);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(TOURNAMENT, taxonomy, tournamentID + ""));
    }

    /**
     * classify carries the duration in minutes and family the participant count, both as plain
     * numbers turned into text.
     */
    public static void tournamentClickedPlay(int roomID, int tournamentDurationMinutes, long rank, long tournamentTicketCount, long winnerChipBonus, long winnerTicketBonus, int tournamentParticipantCount, long roundID, int tournamentID,
                                             long currentChips, long currentTickets) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(convertTournamentRoomIdToRoomName(roomID));
        taxonomy.phylum("play");
        taxonomy.classify(tournamentDurationMinutes + "");
        taxonomy.family(tournamentParticipantCount + "");
        taxonomy.genus(currentChips + ":" + rank + ":" + currentTickets);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(TOURNAMENT, taxonomy, tournamentID + ""));
    }

    /**
     * Same slots as tournamentClickedPlay, with phylum "cancel_play".
     */
    public static void tournamentClickedCancel(int roomID, int tournamentDurationMinutes, long rank, long tournamentTicketCount, long winnerChipBonus, long winnerTicketBonus, int tournamentParticipantCount, long roundID, int tournamentID,
                                               long currentChips, long currentTickets) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(convertTournamentRoomIdToRoomName(roomID));
        taxonomy.phylum("cancel_play");
        taxonomy.classify(tournamentDurationMinutes + "");
        taxonomy.family(tournamentParticipantCount + "");
        taxonomy.genus(currentChips + ":" + rank + ":" + currentTickets);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(TOURNAMENT, taxonomy, tournamentID + ""));
    }

    /**
     * Unlike the play events, classify carries the number of turns and family the round id.
     */
    public static void tournamentClickedClaim(int roomID, int tournamentTurns, long rank, long tournamentTicketCount, long winnerChipBonus, long winnerTicketBonus, int tournamentParticipantCount, long roundID, int tournamentID,
                                              long currentChips, long currentTickets) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(convertTournamentRoomIdToRoomName(roomID));
        taxonomy.phylum("tournament_end");
        taxonomy.classify(tournamentTurns + "");
        taxonomy.family(roundID + "");
        taxonomy.genus(currentChips + ":" + rank + ":" + currentTickets);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(TOURNAMENT, taxonomy, tournamentID + ""));
    }

    /**
     * Same slots as tournamentClickedPlay, with phylum "game_start".
     */
    public static void tournamentGameStarted(int roomID, int tournamentDurationMinutes, long rank, long tournamentTicketCount, long winnerChipBonus, long winnerTicketBonus, int tournamentParticipantCount, long roundID, int tournamentID,
                                             long currentChips, long currentTickets) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(convertTournamentRoomIdToRoomName(roomID));
        taxonomy.phylum("game_start");
        taxonomy.classify(tournamentDurationMinutes + "");
        taxonomy.family(tournamentParticipantCount + "");
        taxonomy.genus(currentChips + ":" + rank + ":" + currentTickets);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(TOURNAMENT, taxonomy, tournamentID + ""));
    }

    /**
     * Same slots as tournamentGameStarted, with phylum "game_end".
     */
    public static void tournamentGameEnded(String score, int roomID, int tournamentDurationMinutes, long rank, long tournamentTicketCount, long winnerChipBonus, long winnerTicketBonus, int tournamentParticipantCount, long roundID, int tournamentID,
                                           long currentChips, long currentTickets) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(convertTournamentRoomIdToRoomName(roomID));
        taxonomy.phylum("game_end");
        taxonomy.classify(tournamentDurationMinutes + "");
        taxonomy.family(tournamentParticipantCount + "");
        taxonomy.genus(currentChips + ":" + rank + ":" + currentTickets);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(TOURNAMENT, taxonomy, tournamentID + ""));
    }

    /**
     * The smallest tournament event: just the room name, the phylum "ping", the genus and the
     * tournament id.
     */
    public static void tournamentSessionActive(int roomID, long rank, int tournamentID, long currentChips, long currentTickets) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(convertTournamentRoomIdToRoomName(roomID));
        taxonomy.phylum("ping");
        taxonomy.genus(currentChips + ":" + rank + ":" + currentTickets);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(TOURNAMENT, taxonomy, tournamentID + ""));
    }

    /**
     * The genus order here is tickets:chips:rank, so 2, 1500 and 4 give "2:1500:4". The winner
     * chip bonus goes as the stage and the ticket count as the numeric value.
     */
    public static void tournamentRetry(String score, long rank, int tournamentDurationMinutes, long tournamentTicketCount, String retrySuccessful, int roomID, long currentChips, int winnerChipBonus, long currentTickets) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(convertTournamentRoomIdToRoomName(roomID));
        taxonomy.phylum("retry");
        taxonomy.classify(tournamentDurationMinutes + "");
        taxonomy.family(retrySuccessful);
        taxonomy.genus(currentTickets + ":" + currentChips + ":" + rank);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(TOURNAMENT, taxonomy, winnerChipBonus + "", tournamentTicketCount));
    }

    /**
     * The genus is chips:ticketCount:rank. The winner ticket bonus goes as the stage, and the bet
     * is widened to long as the numeric value.
     */
    public static void tournamentFirstStartBet(String result, int bet, int roomID, long rank, long tournamentTicketCount, int tournamentDurationMinutes, int winnerTicketBonus, long currentChips) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(convertTournamentRoomIdToRoomName(roomID));
        taxonomy.phylum("bet_for_first_place");
        taxonomy.family(result);
        taxonomy.classify(tournamentDurationMinutes + "");
        taxonomy.genus(currentChips + ":" + tournamentTicketCount + ":" + rank);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent(TOURNAMENT, taxonomy, winnerTicketBonus + "", bet));
    }

    /**
     * Every slot is taken from the arguments as given. A value of -1 means no value is sent at
     * all; any other number, including 0, is attached.
     */
    public static void simpleEvent(String eventId, String kingdom, String phylum, String family, String classify, String genus, String stage, long value) {
        final Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(kingdom);
        taxonomy.phylum(phylum);
        taxonomy.family(family);
        taxonomy.classify(classify);
        taxonomy.genus(genus);

        final CountEvent event = value == -1? new CountEvent(eventId, taxonomy, stage): new CountEvent(eventId, taxonomy, stage, value);
        BrilaroActivity.getInstance().zTrack.sendCountEvent(event);
    }

    /**
     * The kingdom "client_auto" marks notifications scheduled on the device. The server-side
     * variants below leave it unset and share the same event id and phylum.
     */
    public static void pushNotificationOpenedFromLocal(String type, String campaign) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.phylum("click");
        taxonomy.classify(type);
        taxonomy.kingdom("client_auto");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("mobile_notification", taxonomy, campaign));
    }

    /**
     * The send counterpart of pushNotificationOpenedFromLocal, with phylum "send".
     */
    public static void pushNotificationSentFromLocal(String type, String campaign) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.phylum("send");
        taxonomy.classify(type);
        taxonomy.kingdom("client_auto");
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("mobile_notification", taxonomy, campaign));
    }

    /**
     * No kingdom, so these events are set apart from the "client_auto" ones.
     */
    public static void pushNotificationOpened(String type, String campaign) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.phylum("click");
        taxonomy.classify(type);
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("mobile_notification", taxonomy, campaign));
    }

    /**
     * The server-side send event; it carries no kingdom, like pushNotificationOpened.
     */
    public static void pushNotificationSent(String type, String campaign) {
        Taxonomy taxonomy = new Taxonomy();
        taxonomy.phylum("send");
        taxonomy.classify(type);
        taxonomy.genus(getGenus());
        BrilaroActivity.getInstance().zTrack.sendCountEvent(new CountEvent("mobile_notification", taxonomy, campaign));
    }

    /**
     * Event id shared by every tournament method.
     */
    private static final String TOURNAMENT = "tournament";

    /**
     * Only these four ids have names; the switch below needs them as compile-time constants.
     */
    private static final int VETERAN_SINGLE_ROOM_ID = 27;
    private static final int TECRUBELI_SINGLE_ROOM_ID = 26;
    private static final int VETERAN_PAIR_ROOM_ID = 31;
    private static final int TECRUBELI_PAIR_ROOM_ID = 30;

    private static final String VETERAN_SINGLE_ROOM_NAME = "Veteran";
    private static final String TECRUBELI_SINGLE_ROOM_NAME = "Tecrubeli";
    private static final String VETERAN_PAIR_ROOM_NAME = "esli veteran";
    private static final String TECRUBELI_PAIR_ROOM_NAME = "esli tecrubeli";

    /**
     * Maps the four known ids to names: 26 gives "Tecrubeli", 27 "Veteran", 30 "esli tecrubeli"
     * and 31 "esli veteran". Any other id gives "-", so the kingdom is never null.
     */
    private static String convertTournamentRoomIdToRoomName(int roomID) {
        final String roomName;

        switch (roomID) {
            case VETERAN_SINGLE_ROOM_ID:
                roomName = VETERAN_SINGLE_ROOM_NAME;
                break;
            case TECRUBELI_SINGLE_ROOM_ID:
                roomName = TECRUBELI_SINGLE_ROOM_NAME;
                break;
            case VETERAN_PAIR_ROOM_ID:
                roomName = VETERAN_PAIR_ROOM_NAME;
                break;
            case TECRUBELI_PAIR_ROOM_ID:
                roomName = TECRUBELI_PAIR_ROOM_NAME;
                break;
            default:
                roomName = "-";
        }
        return roomName;
    }
}
