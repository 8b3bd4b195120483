package net.talvotra.httpquery;

import java.io.InputStream;

/**
 * interface to implement to deserialize the response.
 *
 */
public interface Deserializer {

  /**
   * deserialize the response.
   * 
   * @param stream
   *          the input stream of the response
   * @param target
   *          the type of the object deserialized
   * @param <T>
   *          the type of the object deserialized
   * @return an object
   */
  <T> T toObject(InputStream stream, Class<T> target);

}
