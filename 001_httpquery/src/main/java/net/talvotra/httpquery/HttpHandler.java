package net.talvotra.httpquery;

import java.io.InputStream;

/**
 * main interface to implement.
 *
 */
public interface HttpHandler {

  /**
   * get.
   * 
   * @param path
   *          the target path
   * @return a request for configuration
   */
  Request get(String path);

  /**
   * delete.
   * 
   * @param path
   *          the target path
   * @return a request for configuration
   */
  Request delete(String path);

  /**
   * put.
   * 
   * @param path
   *          the target path
   * @param value
   *          a string for the body
   * @return a request for configuration
   */
  Request put(String path, String value);

  /**
   * put.
   * 
   * @param path
   *          the target path
   * @param value
   *          a binary for the body
   * @return a request for configuration
   */
  Request put(String path, byte[] value);

  /**
   * put.
   * 
   * @param path
   *          the target path
   * @param value
   *          a stream for the body
   * @return a request for configuration
   */
  Request put(String path, InputStream value);

  /**
   * put.
   * 
   * @param path
   *          the target path
   * @param value
   *          a Java object for the body
   * @return a request for configuration
   */
  RequestWithPayload put(String path, Object value);

  /**
   * post.
   * 
   * @param path
   *          the target path
   * @param value
   *          a string for the body
   * @return a request for configuration
   */
  Request post(String path, String value);

  /**
   * post.
   * 
   * @param path
   *          the target path
   * @param value
   *          a binary for the body
   * @return a request for configuration
   */
  Request post(String path, byte[] value);

  /**
   * post.
   * 
   * @param path
   *          the target path
   * @param value
   *          a stream for the body
   * @return a request for configuration
   */
  Request post(String path, InputStream value);

  /**
   * post.
   * 
   * @param path
   *          the target path
   * @param value
   *          a Java object for the body
   * @return a request for configuration
   */
  RequestWithPayload post(String path, Object value);

  /**
   * trace.
   * 
   * @param path
   *          the target path
   * @return a request for configuration
   */
  Request trace(String path);

  /**
   * head.
   * 
   * @param path
   *          the target path
   * @return a request for configuration
   */
  Request head(String path);

  /**
   * options.
   * 
   * @param path
   *          the target path
   * @return a request for configuration
   */
  Request options(String path);

}
