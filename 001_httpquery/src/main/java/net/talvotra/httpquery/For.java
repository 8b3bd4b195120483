/*
 * Runtime-retained type annotation carrying a list of classes, readable through reflection.
 */
package net.talvotra.httpquery;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * To define the target classes.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface For {
  /**
   * Has no default, so each use must list classes; an empty array is allowed.
   */
  Class<?>[] value();
}
