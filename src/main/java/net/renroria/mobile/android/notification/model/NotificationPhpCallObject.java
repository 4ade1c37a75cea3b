/*
 * Model with a nested UserInfo holding a user id string and a chip count.
 */
package net.renroria.mobile.android.notification.model;

public class NotificationPhpCallObject {
    public static class UserInfo {
        public String uid;
        public long chips;

        /**
         * Leaves uid null and chips zero.
         */
        public UserInfo(){

        }
        public UserInfo(String uid, long chips) {
            this.uid = uid;
            this.chips = chips;
        }
    }
}
