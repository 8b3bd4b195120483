/*
 * Runs a local HTTP server on a port picked by the system and records the method, path and headers
 * of the last request in public fields. It answers with the set status and replyHeaders, and with
 * either the preset reply or the request's own body. Tests set these fields before a call and read
 * them after it.
 */
package net.talvotra.httpquery;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Test server on 127.0.0.1: keeps the last request and answers with the status, headers and body
 * that the test sets, or else echoes the request's body.
 *
 */
public class EchoServer implements AutoCloseable {
  public String method;
  public String path;
  public Headers headers;
  public int status = 200;
  public final Headers replyHeaders = new Headers();
  public byte[] reply;
  private final HttpServer server;

  public EchoServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      method = exchange.getRequestMethod();
      path = exchange.getRequestURI().getPath();
      headers = exchange.getRequestHeaders();
      byte[] body = reply != null ? reply : exchange.getRequestBody().readAllBytes();
      exchange.getResponseHeaders().putAll(replyHeaders);
      // A length of -1 tells the server that no body follows. An empty body needs this, because 0
      // would mean a chunked body.
      exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
