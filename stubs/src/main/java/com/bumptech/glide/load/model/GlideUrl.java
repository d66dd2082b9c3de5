// Stand-in for Glide (com.github.bumptech.glide): an http(s) URL as a model; its cache key is the URL unless a subclass says otherwise.
package com.bumptech.glide.load.model;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class GlideUrl implements Key {
    private final String stringUrl;
    private URL url;

    public GlideUrl(@NonNull String url) {
        if (url.isEmpty()) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.stringUrl = url;
    }

    @NonNull
    public URL toURL() throws MalformedURLException {
        if (url == null) {
            // Characters a URL may not hold as they are (such as '|' or a space) are sent percent-encoded.
            StringBuilder safe = new StringBuilder();
            for (char c : stringUrl.toCharArray()) {
                safe.append(c > ' ' && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0 ? String.valueOf(c) : android.net.Uri.encode(String.valueOf(c)));
            }
            url = new URL(safe.toString());
        }
        return url;
    }

    /** What loads of this URL are cached and told apart by. */
    public String getCacheKey() {
        return stringUrl;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getCacheKey().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideUrl && getCacheKey().equals(((GlideUrl) o).getCacheKey());
    }

    @Override
    public int hashCode() {
        return getCacheKey().hashCode();
    }

    @Override
    public String toString() {
        return getCacheKey();
    }
}
