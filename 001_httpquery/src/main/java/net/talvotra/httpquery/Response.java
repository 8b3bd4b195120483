package net.talvotra.httpquery;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

/**
 * Response of the call.
 *
 */
public interface Response {
  /**
   * to deserialize the result to a Java object.
   * 
   * @param clazz
   *          the target class to deserialize
   * @param <T>
   *          the type deserialized
   * @return a Java object
   */
  <T> T as(Class<T> clazz);

  /**
   * to get the result to a String.
   * 
   * @return a String
   */
  String asString();

  /**
   * to get the result to a stream.
   * 
   * @return an input stream
   */
  InputStream asStream();

  /**
   * to get the result as binary.
   * 
   * @return a byte array
   */
  byte[] asBytes();

  /**
   * to get the first header value.
   * 
   * @param name
   *          the header name
   * @return a String
   */
  String header(String name);

  /**
   * to get all header values.
   * 
   * @param name
   *          the header name
   * @return a collection of String
   */
  Collection<String> headers(String name);

  /**
   * to get all headers.
   * 
   * @return a collection of key value
   */
  Collection<Map.Entry<String, String>> headers();

  /**
   * close the call.
   */
  void close();

  /**
   * get the status of the call.
   * 
   * @return an integer
   */
  int status();
}
