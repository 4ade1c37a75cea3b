/*
 * Event that carries the list of friends it was given at construction.
 */
package net.renroria.mobile.android.facebook.events;

import java.util.List;

import net.renroria.mobile.android.facebook.model.FacebookUser;

public class FacebookFriendsRefreshEvent {

    /**
     * The caller's list reference is stored as given, not copied, so later changes to that list
     * show through here.
     */
    private final List<FacebookUser> installedFriendList;

    public FacebookFriendsRefreshEvent(List<FacebookUser> friends) {
        this.installedFriendList = friends;
    }

}
