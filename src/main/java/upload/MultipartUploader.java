package upload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one multipart/form-data POST (the image uploads of ImageUploadTask): the constructor opens
 * the connection with the given headers, addFilePart streams a file part, finish closes the body
 * and answers the connection for reading the reply. The caller disconnects {@link #connection}.
 */
public class MultipartUploader {

    /** Told how far a file part has been written; total is -1 when the stream's size is unknown. */
    public interface ProgressListener {
        void onProgress(long written, long total);
    }

    private static final String LINE_END = "\r\n";

    public final HttpURLConnection connection;
    private final String boundary;
    private final OutputStream output;

    /**
     * @param chunked send the body in chunks as it is written (the size of a streamed file is not
     *                known beforehand)
     */
    public MultipartUploader(URL url, boolean chunked, Map<String, String> headers) throws IOException {
        boundary = "----upload" + System.currentTimeMillis();
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        if (chunked) {
            connection.setChunkedStreamingMode(0);
        }
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        output = connection.getOutputStream();
    }

    /** Writes one file part; the stream is read to its end (the caller closes it). */
    public void addFilePart(String fieldName, String fileName, InputStream stream, ProgressListener listener)
            throws IOException {
        write("--" + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_END);
        write("Content-Type: " + guessContentType(fileName) + LINE_END);
        write("Content-Transfer-Encoding: binary" + LINE_END);
        write(LINE_END);
        long total = -1;
        try {
            int available = stream.available();
            if (available > 0) {
                total = available;
            }
        } catch (IOException ignored) {
            // The size stays unknown.
        }
        byte[] buffer = new byte[8192];
        long written = 0;
        int read;
        while ((read = stream.read(buffer)) != -1) {
            output.write(buffer, 0, read);
            written += read;
            if (listener != null) {
                listener.onProgress(written, total);
            }
        }
        output.flush();
        write(LINE_END);
    }

    /** Ends the body and sends it; the reply is read from the answered connection. */
    public HttpURLConnection finish() throws IOException {
        write("--" + boundary + "--" + LINE_END);
        output.flush();
        output.close();
        return connection;
    }

    private void write(String text) throws IOException {
        output.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String guessContentType(String fileName) {
        String type = fileName != null ? java.net.URLConnection.guessContentTypeFromName(fileName) : null;
        return type != null ? type : "application/octet-stream";
    }
}
