package readingmap;

import android.os.SystemClock;

import com.google.gson.JsonObject;

import clientinfo.AnalyticsClientInfo;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;
import ub.ApiClient;

/**
 * Measures how long a reading screen (a smart flow list, the radio player) is read: start()/resume()
 * open a reading span, pause() closes it, stop() closes it and sends the time read so far to the
 * statistics endpoint (ReadArticles/Add through the API client's ReadArticlesClient) on the IO
 * scheduler; release() is a last stop. Nothing is sent when no time was read.
 */
public final class ReadingMapHelper {
    static final String TAG = "ReadingMapHelper";

    public final AnalyticsClientInfo clientInfo;
    public final ApiClient apiClient;
    /** Reading time of the closed spans not sent yet, in ms. */
    long readMillis;
    /** Start of the open span (SystemClock.elapsedRealtime), or -1 when none is open. */
    long spanStart = -1;
    boolean released;
    /** What is being read (an article view sets one per article); sent with the report when set. */
    public ReadingMap map;

    public ReadingMapHelper(AnalyticsClientInfo clientInfo, ApiClient apiClient) {
        this.clientInfo = clientInfo;
        this.apiClient = apiClient;
    }

    public synchronized void start() {
        if (!released && spanStart < 0) {
            spanStart = SystemClock.elapsedRealtime();
        }
    }

    public void resume() {
        start();
    }

    public synchronized void pause() {
        if (spanStart >= 0) {
            readMillis += SystemClock.elapsedRealtime() - spanStart;
            spanStart = -1;
        }
    }

    public void stop() {
        long millis;
        synchronized (this) {
            pause();
            millis = readMillis;
            readMillis = 0;
        }
        if (millis <= 0 || apiClient == null || apiClient.readArticlesClient == null) {
            return;
        }
        JsonObject report = clientInfo != null ? clientInfo.toJson() : new JsonObject();
        report.addProperty("readingTime", millis / 1000.0);
        ReadingMap current = map;
        if (current != null) {
            report.add("readingMap", current.toJson());
        }
        final String json = report.toString();
        Schedulers.io().scheduleDirect(() -> {
            if (!apiClient.readArticlesClient.postStatistics(json)) {
                Logger.warn(TAG, "Reading statistics not sent");
            }
        });
    }

    public void release() {
        stop();
        synchronized (this) {
            released = true;
        }
    }

    /**
     * A new text is about to be read in the same view: the time read on the previous one is sent
     * (as stop() does), its map is dropped, and the reading of the new one starts.
     */
    public void reset() {
        stop();
        map = null;
        start();
    }

    /** The player started playing: reading (listening) time counts from now. */
    public void onPlaybackStarted() {
        start();
    }

    /** The player paused: the current span of listening time ends. */
    public void onPlaybackPaused() {
        pause();
    }
}
