/*
 * Checks the JSON providers through the handler. Beans sent by ServiceLoader search and by named
 * serializer class arrive with an application/json Content-Type and echo back. A JSON reply is
 * read into Bean by its content type, malformed JSON yields null, and deserializeWith bypasses the
 * content-type search. Unless a test changes it, the server answers with the fixed JSON.
 */
package net.talvotra.httpquery.jackson;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import net.talvotra.httpquery.EchoServer;
import net.talvotra.httpquery.HttpHandler;
import net.talvotra.httpquery.UrlConnectionHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Tests of JSON with Jackson through the handler, against a server on 127.0.0.1.
 *
 */
class JacksonTest {
  private static final String JSON = "{\"name\":\"box\",\"count\":3}";
  private final EchoServer server = new EchoServer();
  private final HttpHandler handler = new UrlConnectionHandler(server.url());

  /**
   * A bean to send and read.
   */
  public static class Bean {
    /**
     * Public fields let the mapper write and fill the bean without accessors.
     */
    public String name;
    public int count;
  }

  JacksonTest() throws IOException {
    server.reply = JSON.getBytes(UTF_8);
  }

  @AfterEach
  void stop() {
    server.close();
  }

  @Test
  void beansAreSentAsJsonBySearchAndByClass() {
    // Clearing the reply makes the server echo the serialized body.
    server.reply = null;
    Bean bean = new Bean();
    bean.name = "box";
    bean.count = 3;
    assertEquals(JSON, handler.post("beans", bean).serialize().asString());
    assertEquals("application/json", server.headers.getFirst("Content-Type"));
    assertEquals(JSON, handler.put("beans/1", bean).serializeWith(JacksonSerializer.class).asString());
    assertEquals("application/json", server.headers.getFirst("Content-Type"));
  }

  @Test
  void jsonReplyIsReadIntoTheBeanAndMalformedJsonGivesNull() {
    // The charset parameter is stripped before the type is matched against the deserializer's
    // Accept list.
    server.replyHeaders.add("Content-Type", "application/json; charset=utf-8");
    Bean bean = handler.get("beans/1").as(Bean.class);
    assertEquals("box", bean.name);
    assertEquals(3, bean.count);
    server.reply = "{oops".getBytes(UTF_8);
    // The test expects a parse failure to give null rather than an exception.
    assertNull(handler.get("beans/1").as(Bean.class));
  }

  @Test
  void deserializeWithSendsAcceptAndAnUnacceptedContentTypeIsRefused() {
    server.replyHeaders.add("Content-Type", "text/plain");
    // An explicit deserializer skips the content-type search, so the text/plain reply is still
    // parsed, and its Accept annotation fills the Accept header.
    assertEquals("box", handler.get("beans/1").deserializeWith(new JacksonDeserializer()).as(Bean.class).name);
    assertEquals("application/json", server.headers.getFirst("Accept"));
    // Without an explicit deserializer, no deserializer accepts text/plain and the search throws.
    assertThrows(IllegalArgumentException.class, () -> handler.get("beans/1").as(Bean.class));
  }
}
