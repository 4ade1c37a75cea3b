/*
 * Sends a list of stored records on behalf of the given player. The database and the network error
 * callback are supplied through setters.
 */
package net.renroria.mobile.android.ztrack.sender;

import java.util.List;

import net.renroria.mobile.android.ztrack.IMeldelixAnalytics;
import net.renroria.mobile.android.ztrack.db.IMeldelixDB;
import net.renroria.mobile.android.ztrack.db.model.Record;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;

public interface IEventSender {

    void send(List<Record> recordList, ZTrackAuthModel authModel);

    void setNetworkErrorCallback(IMeldelixAnalytics.ErrorCallback callback);

    void setMeldelixDB(IMeldelixDB meldelixDB);
}
