package javax.inject;

/**
 * Marker interface with no members; T is the provided type.
 */
public interface Provider2<T> {}
