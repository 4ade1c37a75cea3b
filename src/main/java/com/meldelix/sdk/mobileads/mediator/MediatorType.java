package com.meldelix.sdk.mobileads.mediator;

/**
 * The mediation network a MediatorContext belongs to.
 */
public enum MediatorType {
}
