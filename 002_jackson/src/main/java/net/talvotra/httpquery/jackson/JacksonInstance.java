package net.talvotra.httpquery.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The Jackson mapper shared by the serializer and the deserializer.
 *
 */
final class JacksonInstance {
  /**
   * One mapper serves both directions, so any configuration here affects sending and reading
   * alike.
   */
  static final ObjectMapper MAP = new ObjectMapper();
}
