package app.media.duration;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Reads the length of the audio at url, in milliseconds, from the stream's metadata. A stream
 * without a duration gives 0; a stream that can't be opened throws, so the caller may retry.
 */
public final class MediaDurationTask<T> implements Callable<Long> {
    public final String url;

    public MediaDurationTask(String url) {
        this.url = url;
    }

    @Override
    public Long call() throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0L;
        } finally {
            retriever.release();
        }
    }
}
