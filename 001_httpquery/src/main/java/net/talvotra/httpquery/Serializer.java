package net.talvotra.httpquery;

import java.io.IOException;
import java.io.OutputStream;

/**
 * interface to implement to serialize Java object.
 *
 */
public interface Serializer {

  /**
   * to serialize a java object.
   * 
   * @param stream
   *          a output stream
   * @param value
   *          a java object
   * @throws IOException
   *           if an error occurs
   */
  void write(OutputStream stream, Object value) throws IOException;
}
