/*
 * Plain public fields with no checks. EventWriter reads meldelixId and appToken from this model
 * when it stores an event.
 */
package net.renroria.mobile.android.ztrack.model;

/**
 * The signed-in player as the tracking server knows them: the app, its token for the player and
 * the player's zid, with the player's names for the demographic event.
 */
public class ZTrackAuthModel {

    public String appId;
    public String appToken;
    public String meldelixId;
    public String firstName;
    public String lastName;
    public String userName;
    public String emailAddress;
}
