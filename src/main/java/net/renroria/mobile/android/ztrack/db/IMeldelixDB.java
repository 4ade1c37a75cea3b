/*
 * Persistence contract for queued events: insert a record, claim a batch for sending, then either
 * remove the batch or release it for retry. resetRecords releases every claim at once.
 */
package net.renroria.mobile.android.ztrack.db;

import java.util.List;

import net.renroria.mobile.android.ztrack.db.model.Record;

public interface IMeldelixDB {

    void insertRecord(String data, String zid, String appToken);

    /** The oldest records not being sent, oldest first, now marked as being sent. */
    List<Record> takeRecordsToSend(int max);

    void removeRecord(List<Record> records);

    /** Makes records that were being sent available to send again. */
    void updateRecordsForRetry(List<Record> records);

    /** Makes every record available to send, as after a restart. */
    void resetRecords();
}
