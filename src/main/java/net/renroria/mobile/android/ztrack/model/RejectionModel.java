/*
 * Holds one rejected record with its app id, player id and status code. The fields are public and
 * are set one at a time through void methods of the same names.
 */
package net.renroria.mobile.android.ztrack.model;

import net.renroria.mobile.android.ztrack.db.model.Record;

/**
 * A record the tracking server would not take; statusCode -1 means its data was not JSON.
 */
public class RejectionModel {

    public Record record;
    public String appId;
    public String zId;
    public int statusCode;

    public void record(Record record) {
        this.record = record;
    }

    public void appId(String appId) {
        this.appId = appId;
    }

    public void zId(String zId) {
        this.zId = zId;
    }

    public void statusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
