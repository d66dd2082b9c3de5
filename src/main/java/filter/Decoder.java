/*
 * Decodes base64 text to bytes, turning null or undecodable text into InvalidObjectException.
 */
package filter;

import android.util.Base64;

import java.io.InvalidObjectException;

/**
 * Decodes the base64 text of a bf element.
 */
public final class Decoder {
    private Decoder() {
    }

    public static byte[] decode(String text) throws InvalidObjectException {
        if (text == null) {
            throw new InvalidObjectException("No bloom filter text");
        }
        try {
            // Whitespace around the text is trimmed first; Base64.DEFAULT throws
            // IllegalArgumentException on bad padding, which is rethrown below.
            return Base64.decode(text.trim(), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new InvalidObjectException("Bloom filter text is not base64");
        }
    }
}
