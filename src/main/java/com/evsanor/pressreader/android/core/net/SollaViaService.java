package com.evsanor.pressreader.android.core.net;

/**
 * Confirmation of a 3-D Secure card payment ("SollaVia" checkout): the order stays pending until
 * the bank's challenge is finished.
 */
public class SollaViaService {

    /** The server has not finished the 3-D Secure confirmation yet; asking again later may succeed. */
    public static class Pending3DSException extends Exception {
        public Pending3DSException(String message) {
            super(message);
        }
    }
}
