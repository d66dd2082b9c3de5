// Stand-in for Glide (com.github.bumptech.glide): fetches a GlideUrl over HttpURLConnection.
package com.bumptech.glide.load.data;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlFetcher implements DataFetcher<InputStream> {
    private static final int MAXIMUM_REDIRECTS = 5;

    private final GlideUrl glideUrl;
    private final int timeout;
    private HttpURLConnection connection;
    private InputStream stream;
    private volatile boolean cancelled;

    public HttpUrlFetcher(@NonNull GlideUrl glideUrl, int timeout) {
        this.glideUrl = glideUrl;
        this.timeout = timeout;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        try {
            callback.onDataReady(load(glideUrl.toURL(), 0));
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    private InputStream load(URL target, int redirects) throws IOException {
        if (redirects >= MAXIMUM_REDIRECTS) {
            throw new HttpException("Too many (> " + MAXIMUM_REDIRECTS + ") redirects!", HttpException.UNKNOWN);
        }
        // No request headers are set here, while Glide adds each header of the GlideUrl to the
        // connection.
        connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // Redirects are followed here, so that a change of protocol is followed too.
        connection.setInstanceFollowRedirects(false);
        connection.connect();
        if (cancelled) {
            return null;
        }
        int status = connection.getResponseCode();
        if (status / 100 == 2) {
            // An unencoded body must be as long as its Content-Length says.
            if (connection.getContentEncoding() == null || connection.getContentEncoding().isEmpty()) {
                stream = ContentLengthInputStream.obtain(connection.getInputStream(), connection.getContentLengthLong());
            } else {
                stream = connection.getInputStream();
            }
            return stream;
        }
        if (status / 100 == 3) {
            String location = connection.getHeaderField("Location");
            if (location == null || location.isEmpty()) {
                throw new HttpException("Received empty or null redirect url", status);
            }
            // Glide also fails when a redirect points back to the URL just loaded; here such a
            // loop runs on until the redirect limit.
            URL redirect = new URL(target, location);
            cleanup();
            return load(redirect, redirects + 1);
        }
        throw new HttpException(connection.getResponseMessage(), status);
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // The stream is being dropped either way.
            }
            stream = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
