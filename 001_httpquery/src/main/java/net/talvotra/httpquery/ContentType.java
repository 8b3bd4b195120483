package net.talvotra.httpquery;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * To define a content-type to the request.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentType {
  /**
   * Read at runtime through reflection, since retention is RUNTIME; applies only to types, so
   * methods or fields cannot carry it.
   */
  String value();
}
