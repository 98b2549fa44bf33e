/*
 * Turns a name into the 32-character lowercase hex of its UTF-8 MD5, which holds no path
 * separators.
 */
package app.bubble.ads;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names for cached files.
 */
public class FileNameUtils {

  /** The MD5 hex of the name. */
  public static String toHashName(String name) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        // %02x writes each byte, negative ones too, as exactly two digits.
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      // Every Java platform must provide MD5, so this is not expected.
      throw new IllegalStateException(e);
    }
  }
}
