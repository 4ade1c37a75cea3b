/*
 * Keeps queued events in one SQLite table whose in_flight column marks rows claimed for sending.
 * takeRecordsToSend reads the oldest unclaimed rows and marks them. removeRecord deletes rows,
 * updateRecordsForRetry unmarks the given rows, and resetRecords unmarks all rows. Every public
 * method is synchronized on this helper, so a claim's select and update run as one step and two
 * callers never receive the same rows.
 */
package net.renroria.mobile.android.ztrack.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.ztrack.db.model.Record;

/**
 * The events waiting to be sent, kept in SQLite. The writer, the checker and the HTTP callbacks
 * use it from their own threads, so every method holds the lock.
 */
public class MeldelixDB extends SQLiteOpenHelper implements IMeldelixDB {

    /**
     * The one table name, shared by the schema and every query.
     */
    private static final String TABLE = "records";

    public MeldelixDB(Context context) {
        super(context, "meldelix_analytics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, so ordering by id gives insertion order. in_flight is 0 for
        // a waiting row and 1 for a claimed one.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL,"
                + " zid TEXT, app_token TEXT, in_flight INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void insertRecord(String data, String zid, String appToken) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        values.put("zid", zid);
        values.put("app_token", appToken);
        // zid and appToken may arrive as empty strings, which EventWriter stores when nobody is
        // signed in.
        getWritableDatabase().insert(TABLE, null, values);
    }

    @Override
    public synchronized List<Record> takeRecordsToSend(int max) {
        List<Record> records = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        // Selects only unclaimed rows, in ascending id order, at most max of them. The column
        // order here is the order the Record constructor below reads by index. Try-with-resources
        // closes the cursor even if reading fails.
        try (Cursor cursor = db.query(TABLE, new String[] {"id", "data", "zid", "app_token"}, "in_flight = 0",
                null, null, null, "id", String.valueOf(max))) {
            while (cursor.moveToNext()) {
                records.add(new Record(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        // The claim happens in the same synchronized call as the read, so no other caller can see
        // these rows as unclaimed in between. On an empty result nothing is updated.
        setInFlight(records, 1);
        return records;
    }

    @Override
    public synchronized void removeRecord(List<Record> records) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction, so a batch is deleted wholly or not at all. The finally ends it, and
        // the work is rolled back if an exception skipped setTransactionSuccessful.
        db.beginTransaction();
        try {
            for (Record record : records) {
                db.delete(TABLE, "id = ?", new String[] {String.valueOf(record.id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized void updateRecordsForRetry(List<Record> records) {
        setInFlight(records, 0);
    }

    @Override
    public synchronized void resetRecords() {
        ContentValues values = new ContentValues();
        values.put("in_flight", 0);
        // A null where clause updates every row in the table.
        getWritableDatabase().update(TABLE, values, null, null);
    }

    /**
     * Not synchronized itself; both callers are synchronized, so it always runs under the same
     * lock.
     */
    private void setInFlight(List<Record> records, int inFlight) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("in_flight", inFlight);
        // The per-row updates share one transaction, so either all of them apply or none does.
        db.beginTransaction();
        try {
            for (Record record : records) {
                db.update(TABLE, values, "id = ?", new String[] {String.valueOf(record.id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
