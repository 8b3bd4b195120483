/*
 * Builds HTTP requests on HttpURLConnection. Each verb method resolves its path against the base
 * URI and returns a Call that serves first as the request builder and then as the response.
 * Request setters only configure the connection. The first read of status, headers or body sends
 * the request, writing the body through a Serializer if one is set. Serializers and deserializers
 * are either given by the caller or found by a ServiceLoader search that matches their For
 * annotation against the payload or target class; for deserializers, their Accept annotation must
 * also match the reply's content type. I/O failures surface as UncheckedIOException and failed
 * lookups as IllegalArgumentException.
 */
package net.talvotra.httpquery;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ServiceLoader;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * An {@link HttpHandler} on the JDK's {@link HttpURLConnection}; paths resolve against a base URL.
 *
 */
public class UrlConnectionHandler implements HttpHandler {
  private final URI base;

  public UrlConnectionHandler(String baseUrl) {
    base = URI.create(baseUrl);
  }

  /**
   * A body comes either as a ready Serializer, as for strings, bytes and streams, or as a payload
   * object with a null serializer. In the second case the call stays bodiless until serializeWith
   * or serialize supplies a serializer.
   */
  private Call call(String method, String path, Serializer body, Object payload) {
    return new Call(base.resolve(path), method, body, payload);
  }

  @Override
  public Request get(String path) {
    return call("GET", path, null, null);
  }

  @Override
  public Request delete(String path) {
    return call("DELETE", path, null, null);
  }

  @Override
  public Request put(String path, String value) {
    // Strings are sent as their UTF-8 bytes, so déjà vu goes out as nine bytes.
    return put(path, value.getBytes(UTF_8));
  }

  @Override
  public Request put(String path, byte[] value) {
    // The lambda ignores its payload argument and writes the captured array.
    return call("PUT", path, (out, none) -> out.write(value), null);
  }

  @Override
  public Request put(String path, InputStream value) {
    // The stream is drained into the request body only when the call is sent, and the sent flag
    // keeps that to a single write.
    return call("PUT", path, (out, none) -> value.transferTo(out), null);
  }

  @Override
  public RequestWithPayload put(String path, Object value) {
    return call("PUT", path, null, value);
  }

  @Override
  public Request post(String path, String value) {
    return post(path, value.getBytes(UTF_8));
  }

  @Override
  public Request post(String path, byte[] value) {
    return call("POST", path, (out, none) -> out.write(value), null);
  }

  @Override
  public Request post(String path, InputStream value) {
    return call("POST", path, (out, none) -> value.transferTo(out), null);
  }

  @Override
  public RequestWithPayload post(String path, Object value) {
    return call("POST", path, null, value);
  }

  @Override
  public Request trace(String path) {
    return call("TRACE", path, null, null);
  }

  @Override
  public Request head(String path) {
    return call("HEAD", path, null, null);
  }

  @Override
  public Request options(String path) {
    return call("OPTIONS", path, null, null);
  }

  /**
   * Builds a serializer or deserializer from its class through the no-argument constructor. A
   * class without one, or one whose constructor throws, becomes an IllegalArgumentException.
   */
  private static <T> T create(Class<? extends T> type) {
    try {
      return type.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Returns the first provider, in ServiceLoader order, whose For annotation lists the target
   * class or one of its supertypes and which the predicate accepts; providers without For are
   * skipped. With no match, the message names the service, the target and the extra text in what.
   */
  private static <S> S find(Class<S> service, Class<?> target, Predicate<S> accepts, String what) {
    for (S found : ServiceLoader.load(service)) {
      For targets = found.getClass().getAnnotation(For.class);
      if (targets != null && accepts.test(found)
          && Arrays.stream(targets.value()).anyMatch(type -> type.isAssignableFrom(target))) {
        return found;
      }
    }
    throw new IllegalArgumentException("no " + service.getSimpleName() + " for " + target.getName() + what);
  }

  /**
   * One call: configured as a request, sent once when its reply is first read, then its response.
   *
   */
  private static final class Call implements Request, RequestWithPayload, Response {
    /**
     * Opened but not yet connected in the constructor, so request properties can still be set
     * until send runs.
     */
    private final HttpURLConnection connection;
    /**
     * Null for bodiless calls until serializeWith replaces it.
     */
    private Serializer body;
    private final Object payload;
    /**
     * When set, as uses it instead of searching by content type.
     */
    private Deserializer deserializer;
    /**
     * Guards the body write so that a second read does not write the request body again, while the
     * status is still taken from the connection.
     */
    private boolean sent;

    Call(URI uri, String method, Serializer body, Object payload) {
      try {
        connection = (HttpURLConnection) uri.toURL().openConnection();
        connection.setRequestMethod(method);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      this.body = body;
      this.payload = payload;
    }

    private int send() {
      try {
        // The body is written only before the first exchange. setDoOutput must come before
        // getOutputStream, and closing the stream ends the body before getResponseCode reads the
        // reply.
        if (!sent && body != null) {
          connection.setDoOutput(true);
          try (OutputStream out = connection.getOutputStream()) {
            body.write(out, payload);
          }
        }
        sent = true;
        // This call connects, sends and waits for the status line, so every read method goes
        // through here.
        return connection.getResponseCode();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }

    @Override
    public <T> T as(Class<T> target) {
      Deserializer reader = deserializer;
      if (reader == null) {
        send();
        // Parameters after a semicolon are dropped and a missing header becomes an empty string,
        // so application/json; charset=utf-8 is matched as application/json.
        String type = Objects.toString(connection.getContentType(), "").split(";")[0].trim();
        // A deserializer qualifies when the comma-separated list in its Accept annotation contains
        // the type, compared ignoring case and surrounding spaces.
        reader = find(Deserializer.class, target, found -> found.getClass().isAnnotationPresent(Accept.class)
            && Arrays.stream(found.getClass().getAnnotation(Accept.class).value().split(","))
                .anyMatch(accepted -> accepted.trim().equalsIgnoreCase(type)), " and content type " + type);
      }
      try (InputStream in = asStream()) {
        return reader.toObject(in, target);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }

    @Override
    public String asString() {
      return new String(asBytes(), UTF_8);
    }

    @Override
    public InputStream asStream() {
      try {
        // For statuses of 400 and up the body is on the error stream. A null stream becomes an
        // empty one, so callers can always read.
        InputStream in = send() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return in == null ? InputStream.nullInputStream() : in;
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }

    @Override
    public byte[] asBytes() {
      try (InputStream in = asStream()) {
        return in.readAllBytes();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }

    @Override
    public Response asResponse() {
      send();
      return this;
    }

    @Override
    public Request setAcceptType(String value) {
      connection.setRequestProperty("Accept", value);
      return this;
    }

    @Override
    public Request setContentType(String value) {
      connection.setRequestProperty("Content-Type", value);
      return this;
    }

    @Override
    public Request header(String name, String value) {
      connection.addRequestProperty(name, value);
      return this;
    }

    @Override
    public Request deserializeWith(Deserializer deserializer) {
      this.deserializer = deserializer;
      Accept accept = deserializer.getClass().getAnnotation(Accept.class);
      // An Accept header already set by setAcceptType is kept; otherwise the deserializer's Accept
      // annotation fills it in.
      if (accept != null && connection.getRequestProperty("Accept") == null) {
        setAcceptType(accept.value());
      }
      return this;
    }

    @Override
    public Request deserializeWith(Class<? extends Deserializer> deserializer) {
      return deserializeWith(create(deserializer));
    }

    @Override
    public Request setAuthBasic(String user, String password) {
      // Joins user and password with a colon and Base64-encodes the UTF-8 bytes, so user and
      // secret give Basic dXNlcjpzZWNyZXQ=.
      return header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(UTF_8)));
    }

    @Override
    public Request serializeWith(Serializer serializer) {
      body = serializer;
      ContentType type = serializer.getClass().getAnnotation(ContentType.class);
      // A serializer without a ContentType annotation leaves the Content-Type header as it was.
      return type == null ? this : setContentType(type.value());
    }

    @Override
    public Request serializeWith(Class<? extends Serializer> serializer) {
      return serializeWith(create(serializer));
    }

    @Override
    public Request serialize() {
      // Looks up a serializer for the payload's runtime class, accepting any provider whose For
      // annotation matches.
      return serializeWith(find(Serializer.class, payload.getClass(), found -> true, ""));
    }

    @Override
    public String header(String name) {
      // Returns the first value for the name, matched ignoring case, or null when the header is
      // absent.
      return headers(name).stream().findFirst().orElse(null);
    }

    @Override
    public Collection<String> headers(String name) {
      return headers().stream().filter(entry -> entry.getKey().equalsIgnoreCase(name))
          .map(Map.Entry::getValue).collect(Collectors.toList());
    }

    @Override
    public Collection<Map.Entry<String, String>> headers() {
      send();
      List<Map.Entry<String, String>> all = new ArrayList<>();
      // Header fields are read by index until the first null value. Index 0 holds the status line,
      // whose key is null, so it is skipped.
      for (int i = 0; connection.getHeaderField(i) != null; i++) {
        if (connection.getHeaderFieldKey(i) != null) {
          all.add(Map.entry(connection.getHeaderFieldKey(i), connection.getHeaderField(i)));
        }
      }
      return all;
    }

    @Override
    public void close() {
      connection.disconnect();
    }

    @Override
    public int status() {
      // Sends on first use; later calls read the status from the same connection without writing
      // the body again.
      return send();
    }
  }
}
