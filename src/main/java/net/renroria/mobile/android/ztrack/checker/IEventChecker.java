/*
 * Starts periodic sending and takes the record store that sending reads from.
 */
package net.renroria.mobile.android.ztrack.checker;

import net.renroria.mobile.android.ztrack.db.IMeldelixDB;

public interface IEventChecker {

    void start();

    void setMeldelixDB(IMeldelixDB meldelixDB);
}
