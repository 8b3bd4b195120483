package net.talvotra.httpquery.jackson;

import java.io.IOException;
import java.io.OutputStream;

import net.talvotra.httpquery.Serializer;

/**
 * A serializer. 
 *
 */
public class JacksonSerializer implements Serializer {

  @Override
  public void write(OutputStream outStream, Object obj) throws IOException {
    // Errors propagate as IOException to the caller, unlike deserialization, which returns null.
    JacksonInstance.MAP.writeValue(outStream, obj);
  }

}
