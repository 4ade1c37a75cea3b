package net.renroria.mobile.android.common.uuid;

/**
 * Base of the platform device identifiers.
 */
public abstract class AbstractUUid implements UUIdInterface {
}
