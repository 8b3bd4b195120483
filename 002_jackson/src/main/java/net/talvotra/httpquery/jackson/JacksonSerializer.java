/*
 * Writes any object as JSON to an output stream, through the same mapper the deserializer uses.
 */
package net.talvotra.httpquery.jackson;

import java.io.IOException;
import java.io.OutputStream;

import net.talvotra.httpquery.ContentType;
import net.talvotra.httpquery.For;
import net.talvotra.httpquery.Serializer;

/**
 * A serializer. 
 *
 */
@ContentType("application/json")
@For(Object.class)
public class JacksonSerializer implements Serializer {

  @Override
  public void write(OutputStream outStream, Object obj) throws IOException {
    // Unlike reading, failures are not caught here and reach the caller as IOException.
    JacksonInstance.MAP.writeValue(outStream, obj);
  }

}
