/*
 * Reads an article aloud with text-to-speech through a TtsReader, using the same calls as recorded
 * audio. init creates the reader with the saved playback rate and a callback that forwards to the
 * Handler. prepare sets the language, loads a PaceModel for the rate, splits the headline and body
 * into sentences with pause markers, and resets the ReadingTimeEstimator. Duration and position
 * are never measured; the estimator derives them from the sentence list, and seekTo turns a time
 * into a sentence index by estimating spans of sentences. Every method besides the constructor and
 * init needs init to have run first.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import app.article.Article;
import app.article.TextBlock;

import app.di.AppComponent2;

import app.issue.ArticleInfo;

import app.speech.PaceModel;
import app.speech.ReadingSpeed;
import app.speech.ReadingTimeEstimator;
import app.speech.TextStats;
import app.speech.TtsReader;

import java.text.BreakIterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

public class SpeechEngine implements PlayerEngine {
    /**
     * Created by init; every other method dereferences it without a null check.
     */
    public TtsReader synthesizer;
    public Handler handler;

    public SpeechEngine(final Handler handler) {
        super();
        this.handler = handler;
    }
    @Override
    public void start() {
        this.synthesizer.resume();
    }

    @Override
    public void pause() {
        this.synthesizer.pause();
    }

    @Override
    public void release() {
        // Speech is stopped, the queue cleared and the index rewound before the engine is shut
        // down.
        this.synthesizer.stopSpeaking();
        this.synthesizer.sentences.clear();
        this.synthesizer.index = 0;
        this.synthesizer.stopSpeaking();
        this.synthesizer.tts.shutdown();
    }

    @Override
    public void reset() {
        this.synthesizer.sentences.clear();
        this.synthesizer.index = 0;
        this.synthesizer.stopSpeaking();
    }

    @Override
    public boolean isPlaying() {
        // Playing is simply the inverse of the reader's paused flag.
        return !synthesizer.paused;
    }

    @Override
    public void seekTo(final long msec) {
        // Speech is paused before the index moves, so no utterance keeps running while the
        // estimator is rewritten.
        synthesizer.paused = true;
        synthesizer.pause();
        int index = -1;

        // Find the sentence whose estimated start time is closest to the requested position.
        final ReadingTimeEstimator timer = synthesizer.timer;
        if (timer != null) {
            final PaceModel model = timer.stats;
            if (model != null) {
                final Double[] durations = model.getDurations();
                // baseDelay is the estimated time already spoken up to currentIndex; it serves as
                // the current position, which getCurrentPosition also returns.
                final long position = timer.baseDelay;
                long elapsed = 0L;
                int wordsRequired;
                // Forward search: the span starting at currentIndex grows one sentence at a time
                // until position plus the span's time reaches msec or the last sentence is
                // reached.
                if (msec > position) {
                    long prev = 0L;
                    wordsRequired = 0;
                    long msRequired;
                    while (true) {
                        msRequired = position + elapsed;
                        if (msRequired >= msec || timer.currentIndex + wordsRequired >= timer.words.size() - 1) {
                            break;
                        }
                        wordsRequired += 1;
                        final int start = timer.currentIndex;
                        // The span is joined with ", " into a TextStats, and estimateMillis minus
                        // startMillis gives its time; prev keeps the previous span's time for the
                        // nearest-boundary check.
                        final long next = timer.estimateMillis(
                            new TextStats(
                                CollectionsKt.joinToString(
                                    timer.words.subList(
                                        start,
                                        start + wordsRequired
                                    ),
                                    ", ",
                                    "",
                                    "",
                                    -1,
                                    "...",
                                    null
                                    
                                )
                            ),
                            durations
                        ) - timer.startMillis;
                        prev = elapsed;
                        elapsed = next;
                    }
                    // Clamps the result so the final index is at most words.size() - 1.
                    wordsRequired = Math.min(wordsRequired, timer.words.size() - 1 - timer.currentIndex);
                    // Picks whichever boundary is nearer to msec. Example: position 10000, msec
                    // 13000, with spans estimated at 2000 and then 5000. The loop stops at
                    // wordsRequired 2 with msRequired 15000 and prev 2000. Since |13000-12000| =
                    // 1000 is less than |13000-15000| = 2000, wordsRequired drops to 1.
                    if (Math.abs(msec - (position + prev)) < Math.abs(msec - msRequired)) {
                        --wordsRequired;
                    }
                } else {
                    // Backward search: wordsRequired goes negative and covers the sentences just
                    // before currentIndex, until position minus their time reaches msec or index 0
                    // is reached.
                    long prev = 0L;
                    wordsRequired = 0;
                    long ms;
                    while (true) {
                        ms = position - elapsed;
                        if (ms <= msec) {
                            break;
                        }
                        final int start = timer.currentIndex;
                        if (start + wordsRequired <= 0) {
                            break;
                        }
                        --wordsRequired;
                        final long next = timer.estimateMillis(
                            new TextStats(
                                CollectionsKt.joinToString(
                                    timer.words.subList(
                                        start + wordsRequired,
                                        start
                                    ),
                                    ", ",
                                    "",
                                    "",
                                    -1,
                                    "...",
                                    null
                                    )
                            ),
                            durations
                        ) - timer.startMillis;
                        prev = elapsed;
                        elapsed = next;
                    }
                    // Same nearest-boundary choice, stepping one sentence back toward
                    // currentIndex, except when the result is already at index 0.
                    if (timer.currentIndex + wordsRequired > 0 && Math.abs(msec - (position - prev)) < Math.abs(msec - ms)) {
                        ++wordsRequired;
                    }
                }
                index = timer.currentIndex + wordsRequired;
            }
        } else {
            // Without an estimator there is no timing, so a seek restarts from the first sentence.
            index = 0;
        }
        synthesizer.index = index;
        final ReadingTimeEstimator estimator = synthesizer.timer;
        if (estimator != null) {
            final int min = Math.min(index, estimator.currentIndex);
            int max = Math.max(index, estimator.currentIndex);
            final TextStats textStats = new TextStats(CollectionsKt.joinToString(estimator.words.subList(min, max), ", ", "", "", -1, "...", null));
            final boolean increment = index > estimator.currentIndex;
            final PaceModel stats = estimator.stats;
            if (stats != null) {
                final long millis = estimator.estimateMillis(textStats, stats.getDurations()) - estimator.startMillis;
                // The sentences between the old and new index are estimated again, and their time
                // is added to or taken from baseDelay, so the reported position moves by the span
                // the seek covered. Index 0 sets the position to zero.
                estimator.baseDelay = (index == 0) ? 0 : (increment ? (int) millis + estimator.baseDelay : estimator.baseDelay - (int) millis);
                estimator.updateEstimate(index);
            }
        }
        if (synthesizer.callback != null) {
            // Through init's callback, beforeSpeak sends code 106 to the handler before speech
            // resumes.
            synthesizer.callback.beforeSpeak();
        }
        synthesizer.resume();
    }

    @Override
    public int getSpeed() {
        // The rate comes from user settings at init and from setSpeed2 afterwards.
        return synthesizer.currentRate;
    }

    @Override
    public void prepare(final Context context, final ArticleInfo info) throws Exception {
        final TtsReader synthesizer = this.synthesizer;
        final Article article = info.article;
        // The article's language is the language tag. "en" is used when there is no
        // article.
        final String s = (article != null) ? article.language : "en";
        // ENGLISH is set first, so a failed Locale construction still leaves a usable locale.
        synthesizer.locale = Locale.ENGLISH;
        try {
            synthesizer.locale = new Locale(s);
        } catch (final Throwable t) {}
        synthesizer.tts.setLanguage(synthesizer.locale);
        final Locale locale = synthesizer.locale;
        final String language;
        String string;
        // The locale's language code chooses the PaceModel, with English as the fallback.
        if (locale != null && (language = locale.getLanguage()) != null) {
            string = language;
        } else {
            string = Locale.ENGLISH.getLanguage();
        }
        // Looks for the ReadingSpeed whose value equals the current rate; if no constant matches
        // exactly, REGULAR is used.
        final ReadingSpeed[] values = ReadingSpeed.values();
        final int length = values.length;
        int n = 0;
        ReadingSpeed readingSpeed;
        while (true) {
            readingSpeed = null;
            if (n >= length) {
                break;
            }
            final ReadingSpeed candidate = values[n];
            if (candidate.getValue() == synthesizer.currentRate) {
                readingSpeed = candidate;
                break;
            }
            ++n;
        }
        ReadingSpeed regular;
        if (readingSpeed == null) {
            regular = ReadingSpeed.REGULAR;
        } else {
            regular = readingSpeed;
        }
        // The model is built from the "model_image" preferences and the app assets, then handed to
        // the estimator through saveStats.
        final SharedPreferences sharedPreferences = synthesizer.context.getSharedPreferences("model_image", Context.MODE_PRIVATE);
        final AssetManager assets = synthesizer.context.getAssets();
        final PaceModel model = new PaceModel(string, regular, sharedPreferences, assets);
        final ReadingTimeEstimator timer = synthesizer.timer;
        if (timer != null) {
            timer.saveStats(model);
        }
        final ReadingTimeEstimator estimator = synthesizer.timer;
        if (estimator != null) {
            estimator.updateEstimate(synthesizer.index);
        }
        final TtsReader.Callback callback = synthesizer.callback;
        if (callback != null) {
            callback.beforeSpeak();
        }
        final TtsReader reader = this.synthesizer;
        final Article currentArticle = info.article;
        // The sentence list is laid out as an article pause marker, the headline if there is one,
        // a paragraph pause, and then each text line's sentences followed by a paragraph pause.
        reader.index = 0;
        final List<String> sentences = reader.sentences;
        sentences.clear();
        sentences.add("<article_pause>");
        final TextBlock headline = (currentArticle != null) ? currentArticle.getHeadline() : null;
        if (headline != null) {
            final String text = headline.text;
            if (text != null) {
                sentences.add(text);
            }
        }
        sentences.add("<paragraph_pause>");
        // A locale-aware BreakIterator splits each line; the substrings between successive
        // boundaries are added in order, so the whole line is queued.
        final BreakIterator sentenceInstance = BreakIterator.getSentenceInstance(reader.locale);
        final String scale = (currentArticle != null) ? currentArticle.scale : null;
        String utteranceId;
        // The utterance id falls back from scale to plainTitle to a random UUID, so it is never
        // null.
        if (scale != null) {
            utteranceId = scale;
        } else {
            final String plainTitle = (currentArticle != null) ? currentArticle.plainTitle : null;
            if (plainTitle != null) {
                utteranceId = plainTitle;
            } else {
                utteranceId = UUID.randomUUID().toString();
            }
        }
        reader.utteranceId = utteranceId;
        if (currentArticle != null) {
        for (final String line : currentArticle.getAllText()) {
            sentenceInstance.setText(line);
            int start = sentenceInstance.first();
            int end = sentenceInstance.next();
            while (end != BreakIterator.DONE) {
                reader.sentences.add(line.substring(start, end));
                start = end;
                end = sentenceInstance.next();
            }
            reader.sentences.add("<paragraph_pause>");
        }
        }
        final ReadingTimeEstimator portionsTimer = reader.timer;
        if (portionsTimer != null) {
            final List<String> list = reader.sentences;
            // The estimator is pointed at the new list, rewound to the start and its position
            // zeroed; lastUpdate is set only if it is still zero.
            portionsTimer.currentIndex = 0;
            portionsTimer.words = list;
            if (portionsTimer.lastUpdate == 0L) {
                portionsTimer.lastUpdate = System.currentTimeMillis();
            }
            portionsTimer.baseDelay = 0;
            portionsTimer.currentIndex = 0;
        }
        final ReadingTimeEstimator indexTimer = reader.timer;
        if (indexTimer != null) {
            indexTimer.updateEstimate(reader.index);
        }
        // Speech resumes only if the reader was not paused, so a paused player stays paused when a
        // new article loads.
        if (!reader.paused) {
            reader.resume();
        }
        // Code 105 is sent, the same code MediaPlayerEngine.onPrepared sends.
        handler.sendMessage(Message.obtain(null, 105));
    }

    @Override
    public void setSpeed2(final int speed) {
        // The rate is a percentage as in MediaPlayerEngine. The pace model is rebuilt for the new
        // rate, so duration and position estimates follow it.
        this.synthesizer.currentRate = speed;
        final Locale locale = synthesizer.locale;
        final String localeLanguage = (locale != null) ? locale.getLanguage() : null;
        String language;
        if (localeLanguage != null) {
            language = localeLanguage;
        } else {
            language = Locale.ENGLISH.getLanguage();
        }
        final ReadingSpeed[] values = ReadingSpeed.values();
        final int length = values.length;
        int n = 0;
        ReadingSpeed stats = null;
        while (n < length) {
            final ReadingSpeed readingSpeed = values[n];
            if (readingSpeed.getValue() == speed) {
                stats = readingSpeed;
                break;
            }
            ++n;
        }
        if (stats == null) {
            stats = ReadingSpeed.REGULAR;
        }
        final SharedPreferences sharedPreferences = this.synthesizer.context.getSharedPreferences("model_image", Context.MODE_PRIVATE);
        final AssetManager assets = this.synthesizer.context.getAssets();
        final PaceModel model = new PaceModel(language, stats, sharedPreferences, assets);
        final ReadingTimeEstimator timer = this.synthesizer.timer;
        if (timer != null) {
            timer.saveStats(model);
        }
        final ReadingTimeEstimator estimator = this.synthesizer.timer;
        if (estimator != null) {
            estimator.updateEstimate(this.synthesizer.index);
        }
        final TtsReader.Callback callback = this.synthesizer.callback;
        if (callback != null) {
            callback.beforeSpeak();
        }
        final TextToSpeech tts = this.synthesizer.tts;
        // The engine rate is speedFactor times the percentage as a fraction: speedFactor 1.0 with
        // speed 150 gives 1.5.
        tts.setSpeechRate(this.synthesizer.speedFactor * 1.0f * speed / 100);
        this.synthesizer.pause();
        this.synthesizer.resume();
    }

    @Override
    public void init(final Context context, final String mPlainTitle, final boolean mIsLocked) {
        // The title and lock flag go straight to TtsReader. Its callback maps beforeSpeak to code
        // 106 and forwards any other code the reader raises unchanged.
        synthesizer = new TtsReader(context, mPlainTitle, AppComponent2.getInstance().getUserSettings().getPlaybackRate(), mIsLocked, new TtsReader.Callback() {
            public void beforeSpeak() {
                handler.sendMessage(Message.obtain(null, 106));
            }

            public void handlerSendMessage(int what) {
                handler.sendMessage(Message.obtain(null, what));
            }
        });
    }

    @Override
    public long getDuration() {
        // Returns zero when no estimator exists.
        long estimatedMillis = 0;
        if (synthesizer.timer != null) {
            estimatedMillis = synthesizer.timer.estimatedMillis;
        }
        return estimatedMillis;
    }

    @Override
    public long getCurrentPosition() {
        long baseDelay = 0;
        if (synthesizer.timer != null) {
            baseDelay = synthesizer.timer.baseDelay;
        }
        return baseDelay;
    }
}
