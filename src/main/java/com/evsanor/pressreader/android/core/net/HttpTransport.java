/*
 * Performs one blocking HTTP exchange: applies timeouts, then the shared ServiceEndpoints headers
 * followed by the call's own headers, writes an optional body, and reads the whole reply,
 * gzip-unpacked when needed, into a Reply. ApiRequest, AuthService and DeviceListResponse all send
 * through send and judge the status themselves with isSuccessful.
 */
package com.evsanor.pressreader.android.core.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * One HTTP exchange over HttpURLConnection: the request line, headers and body go out, the status
 * and the whole body come back. Error statuses are returned, not thrown; only I/O failures throw.
 */
public final class HttpTransport {

    /**
     * In milliseconds; also used for any timeout passed as zero or less.
     */
    public static final int DEFAULT_TIMEOUT = 30000;

    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /**
         * Always decodes as UTF-8, whatever charset contentType names.
         */
        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * Only 2xx counts; every other status, 3xx included, is a failure to the callers.
         */
        public boolean isSuccessful() {
            return status >= 200 && status < 300;
        }
    }

    private HttpTransport() {
    }

    public static Reply send(String method, String url, Map<String, String> headers, byte[] body,
                             int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeout > 0 ? connectTimeout : DEFAULT_TIMEOUT);
            connection.setReadTimeout(readTimeout > 0 ? readTimeout : DEFAULT_TIMEOUT);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // Shared headers go first, so a call's header with the same name replaces them; a null
            // value in the call's map is skipped and leaves the shared one.
            for (Map.Entry<String, String> header : ServiceEndpoints.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (body != null) {
                // Not in streaming mode: a 401 to a streamed body drops the connection before its error body
                // is read, and the server's message would be lost.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            // Error statuses have their body in the error stream, which can be null; the reply
            // body is then empty.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = new byte[0];
            if (in != null) {
                // Accept-Encoding is set by hand above, so a gzip body has to be unpacked here.
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                bytes = readAll(in);
            }
            return new Reply(status, connection.getContentType(), bytes);
        } finally {
            // Runs only after the body has been read in full or a failure was thrown.
            connection.disconnect();
        }
    }

    /**
     * Copies in 8 KiB chunks until end of stream and closes the stream even when a read fails.
     */
    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
