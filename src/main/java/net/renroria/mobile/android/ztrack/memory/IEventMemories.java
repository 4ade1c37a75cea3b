/*
 * Remembers analytics state across runs: the install time, whether the install event went out, the
 * Adjust id, associated zids, and the latest signed-in zid and token.
 */
package net.renroria.mobile.android.ztrack.memory;

public interface IEventMemories {

    void saveInstallTime();

    void saveAssociatedMeldelixId(String zid);

    void saveAdjustId(String newAdjustId);

    void saveAuthenticatedUsersMeldelixId(String meldelixId);

    void saveAuthenticatedUsersAppToken(String appToken);

    void installEventSent();

    boolean isInstallEventSent();

    boolean isMeldelixIdAssociated(String zid);

    long getInstallTime();

    String getAdjustId();

    String getLatestZid();

    String getLatestAppToken();
}
