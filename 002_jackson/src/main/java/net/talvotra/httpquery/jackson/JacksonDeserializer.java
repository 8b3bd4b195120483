/*
 * Turns a JSON input stream into an instance of the requested class, through the
 * JacksonInstance.MAP mapper it shares with the serializer.
 */
package net.talvotra.httpquery.jackson;

import java.io.InputStream;

import net.talvotra.httpquery.Accept;
import net.talvotra.httpquery.Deserializer;
import net.talvotra.httpquery.For;

import org.slf4j.LoggerFactory;

/**
 * A deserializer. 
 *
 */
@Accept("application/json")
@For(Object.class)
public class JacksonDeserializer implements Deserializer {

  @Override
  public <T> T toObject(InputStream inStream, Class<T> target) {
    try {
      return JacksonInstance.MAP.readValue(inStream, target);
    } catch (Exception e) {
      LoggerFactory.getLogger(getClass()).error(e.getMessage(), e);
      // Any read or mapping failure is logged and returned as null, never thrown, so callers must
      // check for null.
      return null;
    }
  }

}
