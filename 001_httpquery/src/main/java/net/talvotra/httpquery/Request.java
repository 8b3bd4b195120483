package net.talvotra.httpquery;

import java.io.InputStream;

/**
 * to configure the request and call it.
 *
 */
public interface Request {

  /**
   * to deserialize the result.
   * 
   * @param target
   *          the type to deserialize
   * @param <T>
   *          the type deserialized
   * @return a Java object
   */
  <T> T as(Class<T> target);

  /**
   * to convert the result as a string.
   * 
   * @return a String
   */
  String asString();

  /**
   * to obtain the result as a stream.
   * 
   * @return an input stream
   */
  InputStream asStream();

  /**
   * to obtain the result as binary.
   * 
   * @return a byte array
   */
  byte[] asBytes();

  /**
   * to obtain the result as a object.
   * 
   * @return a response
   */
  Response asResponse();

  /**
   * to define the content type to accept in the response.
   * 
   * @param value
   *          the content type
   * @return the request for configuration
   */
  Request setAcceptType(String value);

  /**
   * to define the content type of the body.
   * 
   * @param value
   *          the content type
   * @return the request for configuration
   */
  Request setContentType(String value);

  /**
   * to add a header.
   * 
   * @param name
   *          the header name
   * @param value
   *          the header value
   * @return the request for configuration
   */
  Request header(String name, String value);

  /**
   * set the deserializer for the request.
   * 
   * @param deserializer
   *          the deserializer
   * @return the request for configuration
   */
  Request deserializeWith(Deserializer deserializer);

  /**
   * set the deserializer for the request.
   * 
   * @param deserializer
   *          the class of the deserializer
   * @return the request for configuration
   */
  Request deserializeWith(Class<? extends Deserializer> deserializer);

  /**
   * add auth header with basic authentication.
   * 
   * @param user
   *          the user login
   * @param password
   *          the user password
   * @return the request for configuration
   */
  Request setAuthBasic(String user, String password);
}
