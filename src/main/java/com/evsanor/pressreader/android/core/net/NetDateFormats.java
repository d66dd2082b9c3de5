package com.evsanor.pressreader.android.core.net;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of request bodies. A new format is made on each call because SimpleDateFormat is
 * not thread-safe.
 */
public final class NetDateFormats {
    private NetDateFormats() {
    }

    /**
     * Issue dates as the server takes them: yyyy-MM-dd with ASCII digits.
     */
    public static SimpleDateFormat createFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
