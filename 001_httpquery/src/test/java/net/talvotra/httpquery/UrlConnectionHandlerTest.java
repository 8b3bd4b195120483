/*
 * Checks the handler end to end against an EchoServer. The tests cover that each verb sends its
 * method and resolved path, that string, byte and stream bodies round-trip, that request headers
 * arrive, and that status, headers and error bodies are read back. They also check that failures
 * surface as the expected exceptions. JUnit makes a new instance per test, so each test gets its
 * own server, which is closed after it.
 */
package net.talvotra.httpquery;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Tests of the handler against a server on 127.0.0.1.
 *
 */
class UrlConnectionHandlerTest {
  private final EchoServer server = new EchoServer();
  private final HttpHandler handler = new UrlConnectionHandler(server.url());

  /**
   * Declared because starting the EchoServer in the field initializers can throw IOException.
   */
  UrlConnectionHandlerTest() throws IOException {
  }

  @AfterEach
  void stop() {
    server.close();
  }

  @Test
  void bodilessMethodsReachTheServerWithTheirMethodAndPath() {
    // The trailing slash keeps api in the resolved path.
    HttpHandler api = new UrlConnectionHandler(server.url() + "api/");
    Map<String, Function<String, Request>> methods = Map.of("GET", api::get, "DELETE", api::delete,
        "TRACE", api::trace, "HEAD", api::head, "OPTIONS", api::options);
    methods.forEach((method, call) -> {
      // Each echo carries no body, so these calls read only the status.
      assertEquals(200, call.apply("items/1").asResponse().status());
      assertEquals(method, server.method);
      assertEquals("/api/items/1", server.path);
    });
  }

  @Test
  void eachBodyFormArrivesWholeAndIsReadBack() throws IOException {
    assertEquals("déjà vu", handler.put("text", "déjà vu").asString());
    // Includes 0 and 255 to show that bytes at both ends of the range pass through unchanged.
    byte[] bytes = {0, 1, (byte) 255};
    assertArrayEquals(bytes, handler.post("bytes", bytes).asBytes());
    assertArrayEquals(bytes, handler.put("stream", new ByteArrayInputStream(bytes)).asStream().readAllBytes());
  }

  @Test
  void headersAndBasicAuthArrive() {
    handler.get("").setAcceptType("text/csv").setContentType("text/plain").header("X-Trace", "7")
        .setAuthBasic("user", "secret").asString();
    assertEquals("text/csv", server.headers.getFirst("Accept"));
    assertEquals("text/plain", server.headers.getFirst("Content-Type"));
    assertEquals("7", server.headers.getFirst("X-Trace"));
    assertEquals("Basic dXNlcjpzZWNyZXQ=", server.headers.getFirst("Authorization"));
  }

  @Test
  void responseGivesStatusHeadersAndErrorBody() {
    server.status = 404;
    server.reply = "missing".getBytes(UTF_8);
    // The server's Headers store names with a capital first letter and the rest lower case, so the
    // reply carries X-tag, which the lookups match ignoring case.
    server.replyHeaders.put("X-Tag", List.of("a", "b"));
    Response response = handler.get("gone").asResponse();
    assertEquals(404, response.status());
    assertEquals("a", response.header("x-tag"));
    assertEquals(List.of("a", "b"), response.headers("X-TAG"));
    // Entries keep the key as it was received, hence X-tag.
    assertTrue(response.headers().contains(Map.entry("X-tag", "b")));
    // The 404 body is read from the error stream.
    assertEquals("missing", response.asString());
    response.close();
  }

  @Test
  void serializerErrorsAndFailedSearchesAreThrown() {
    Object payload = List.of("a");
    // The serializer's IOException is raised while sending and surfaces wrapped in an
    // UncheckedIOException.
    Request failing = handler.post("", payload).serializeWith((out, value) -> {
      throw new IOException("refused");
    });
    assertThrows(UncheckedIOException.class, failing::asString);
    // The test expects no Serializer provider for a List and no deserializer for the echo's
    // content type, so both searches throw.
    assertThrows(IllegalArgumentException.class, handler.post("", payload)::serialize);
    assertThrows(IllegalArgumentException.class, () -> handler.get("").as(String.class));
  }

  @Test
  void refusedConnectionThrowsUncheckedIoException() {
    // With the server stopped, the connection is refused and send wraps the resulting IOException.
    server.close();
    assertThrows(UncheckedIOException.class, handler.get("")::asString);
  }
}
