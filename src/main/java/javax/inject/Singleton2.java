package javax.inject;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so reflection can see it; has no elements and no target limit.
 */
@Documented @Retention(RetentionPolicy.RUNTIME)
public @interface Singleton2 {}
