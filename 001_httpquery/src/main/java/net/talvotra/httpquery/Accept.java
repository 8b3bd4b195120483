package net.talvotra.httpquery;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * To define accept headers to the response.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Accept {
  /**
   * Read at runtime through reflection, since retention is RUNTIME; applies only to types, so
   * methods or fields cannot carry it.
   */
  String value();
}
