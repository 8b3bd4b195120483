package net.talvotra.httpquery;

/**
 * define a request with a payload.
 *
 */
public interface RequestWithPayload {

  /**
   * to define the serializer of the payload.
   * 
   * @param serializer
   *          the serializer instance
   * @return the request for configuration
   */
  Request serializeWith(Serializer serializer);

  /**
   * to define the serializer of the payload.
   * 
   * @param serializer
   *          the serializer class
   * @return the request for configuration
   */
  Request serializeWith(Class<? extends Serializer> serializer);

  /**
   * to serialize the payload with a search configuration.
   * 
   * @return the request for configuration
   */
  Request serialize();
}
