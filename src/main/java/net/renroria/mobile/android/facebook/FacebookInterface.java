/*
 * Declares no methods. It groups the permission strings sent to the SDK and the three outcomes
 * that AndroidFacebook assigns to a granted-permission set.
 */
package net.renroria.mobile.android.facebook;

public interface FacebookInterface {

    enum PermissionType {
        USER_FRIENDS("user_friends"),
        EMAIL("email"),
        PUBLIC_PROFILE("public_profile");

        private final String permissionString;

        PermissionType(String permissionString) {
            this.permissionString = permissionString;
        }

        /**
         * Returns the SDK string rather than the constant name, so permission lists and set
         * lookups match; USER_FRIENDS becomes user_friends.
         */
        @Override
        public String toString() {
            return permissionString;
        }
    }

    /**
     * Actions for the granted permission requests.
     */
    enum PermissionAction {
        LOGIN,      // public_profile
        FRIENDS,    // user_friends
        ERROR       // anything else
    }

}
