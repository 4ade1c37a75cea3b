package net.renroria.mobile.android.ccpa.cache;

import java.util.Set;

/**
 * Stores a status string per zid, with lookup by zid and the set of stored zids.
 */
public interface ICCPACache {

    void savePlayerStatus(String zid, String status);

    boolean hasZid(String zid);

    String readStatus(String zid);

    Set<String> getKeys();
}
