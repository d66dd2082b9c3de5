// Stand-in for Glide (com.github.bumptech.glide): loads http(s) URL strings, with the TIMEOUT option.
package com.bumptech.glide.load.model.stream;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class HttpGlideUrlLoader implements ModelLoader<String, InputStream> {
    /** Connect and read timeout in milliseconds. */
    public static final Option<Integer> TIMEOUT =
            Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull String url, int width, int height, @NonNull Options options) {
        Integer timeout = options.get(TIMEOUT);
        return new LoadData<>(new ObjectKey(url), new HttpUrlFetcher(url, timeout != null ? timeout : 2500));
    }

    @Override
    public boolean handles(@NonNull String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
