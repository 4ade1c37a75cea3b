package net.renroria.mobile.android.ccpa;

/**
 * Declares no members; it serves only as a type.
 */
public interface ICCPA {
}
