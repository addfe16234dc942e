/*
 * Reads a whole stream as text in the given charset. readLine strips line endings, so with
 * addBreakline "a\r\nb" becomes "a\nb\n", and without it "ab". Any failure is rethrown as a
 * RuntimeException, and the input stream is closed in every case.
 */
package ua.com.britetro.mariupol.framework.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtil {

  public static String streamToString(final InputStream is, final String charsetName,
      boolean addBreakline) {

    try {
      final BufferedReader reader =
          new BufferedReader(new InputStreamReader(is, charsetName), 1024 * 64 - 1);

      String line = null;
      final StringBuilder sb = new StringBuilder();
      while ((line = reader.readLine()) != null) {
        sb.append(line);
        if (addBreakline) sb.append("\n");
      }
      reader.close();
      return sb.toString();
    } catch (final Throwable e) {
      throw new RuntimeException(e.getMessage(), e);
    } finally {
      try {
        if (is != null) is.close();
      } catch (final IOException ignored) {
      }
    }
  }
}
