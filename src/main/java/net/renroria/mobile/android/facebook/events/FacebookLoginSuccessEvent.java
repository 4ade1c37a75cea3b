/*
 * Pairs the logged-in FacebookUser with a list of friends, both fixed at construction; only the
 * user is readable.
 */
package net.renroria.mobile.android.facebook.events;

import java.util.List;

import net.renroria.mobile.android.facebook.model.FacebookUser;

public class FacebookLoginSuccessEvent {

    private final FacebookUser me;
    private final List<FacebookUser> friends;

    public FacebookLoginSuccessEvent(FacebookUser me, List<FacebookUser> friends) {
        this.me = me;
        this.friends = friends;
    }

    public FacebookUser getMe() {
        return me;
    }
}
