/*
 * An empty abstract base with no members; subclasses supply all content.
 */
package net.renroria.mobile.android.net.protocol;

public abstract class Response {
}
