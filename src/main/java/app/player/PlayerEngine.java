/*
 * Control contract shared by MediaPlayerEngine and SpeechEngine, so callers can drive recorded
 * audio and text-to-speech through the same calls.
 */
package app.player;

import android.content.Context;

import app.issue.ArticleInfo;

public interface PlayerEngine {
    void start();

    void pause();

    void release();

    void reset();

    boolean isPlaying();

    void seekTo(final long i);

    int getSpeed();

    void setSpeed2(final int i);

    long getDuration();

    long getCurrentPosition();

    void prepare(final Context context, final ArticleInfo articleInfo) throws Exception;

    void init(final Context context, final String s, final boolean b);
}
