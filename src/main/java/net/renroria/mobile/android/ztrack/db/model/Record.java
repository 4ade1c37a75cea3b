/*
 * One queued event row in memory. The id and JSON are immutable; the credentials are mutable, so
 * they can be filled in after the row was read.
 */
package net.renroria.mobile.android.ztrack.db.model;

/**
 * One stored event: its JSON and the credentials of the player it was written for (empty when no
 * player was signed in yet).
 */
public class Record {

    public final long id;
    public final String data;
    /**
     * Not final: updateZid and updateToken can replace these on a record that has already been
     * read.
     */
    public String zid;
    public String appToken;

    public Record(long id, String data, String zid, String appToken) {
        this.id = id;
        this.data = data;
        this.zid = zid;
        this.appToken = appToken;
    }

    public boolean isValid() {
        // Both credentials must be non-null and non-empty. The empty strings the writer stores
        // when nobody is signed in therefore make a record invalid.
        return zid != null && !zid.isEmpty() && appToken != null && !appToken.isEmpty();
    }

    public boolean belongsToTheSameUserWith(Record other) {
        // Compares the zid only, and treats two null zids as the same user; the token is not
        // compared.
        return zid == null ? other.zid == null : zid.equals(other.zid);
    }

    public void updateZid(String zid) {
        this.zid = zid;
    }

    public void updateToken(String appToken) {
        this.appToken = appToken;
    }
}
