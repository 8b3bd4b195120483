package net.talvotra.httpquery.jackson;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

/**
 * Tests of the Jackson serializer and deserializer.
 *
 */
class JacksonTest {

  /**
   * A bean to send and read.
   */
  public static class Bean {
    public String name;
    public int count;
  }

  @Test
  void writeGivesJsonThatToObjectReadsBack() throws IOException {
    Bean bean = new Bean();
    bean.name = "box";
    bean.count = 3;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new JacksonSerializer().write(out, bean);
    assertEquals("{\"name\":\"box\",\"count\":3}", out.toString(UTF_8));
    Bean read = new JacksonDeserializer().toObject(new ByteArrayInputStream(out.toByteArray()), Bean.class);
    assertEquals("box", read.name);
    assertEquals(3, read.count);
  }

  @Test
  void malformedJsonGivesNull() {
    assertNull(new JacksonDeserializer().toObject(new ByteArrayInputStream("{oops".getBytes(UTF_8)), Bean.class));
  }
}
