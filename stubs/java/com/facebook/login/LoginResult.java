/*
 * Stand-in for the Facebook SDK's LoginResult (com.facebook:facebook-login).
 */
package com.facebook.login;

import java.util.Set;

public class LoginResult {

    private final Set<String> recentlyGrantedPermissions;

    /**
     * No access token or denied permissions are carried, unlike the real LoginResult.
     */
    LoginResult(Set<String> recentlyGrantedPermissions) {
        this.recentlyGrantedPermissions = recentlyGrantedPermissions;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return recentlyGrantedPermissions;
    }
}
