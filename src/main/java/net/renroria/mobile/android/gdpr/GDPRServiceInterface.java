/*
 * Marker interface with no members, implemented by GDPRService.
 */
package net.renroria.mobile.android.gdpr;

public interface GDPRServiceInterface {
}
