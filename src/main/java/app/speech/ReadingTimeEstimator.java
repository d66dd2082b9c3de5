/*
 * Estimates how many milliseconds are left to read a word list, and refines that estimate from
 * measured durations. Durations are kept per bucket in a PaceModel as sums and counts. Buckets 0
 * to 8 are word-length bands: under 4, then bands two characters wide, with 18 or more in bucket
 * 8. Bucket 10 holds numbers, and bucket 11 holds words found inside "*~%". Samples gather in
 * pendingWordLengths. updateEstimate folds them into the model, clears them, and recomputes
 * estimatedMillis for the words from a given index onward through estimateMillis. saveStats writes
 * the model's per-bucket averages to its SharedPreferences before another model takes its place.
 */
package app.speech;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ReadingTimeEstimator {

    /**
     * Words of the text being read, and updateEstimate takes the index as a position in this list.
     * It starts as an empty list, so every update returns early until it is set.
     */
    public List<String> words;
    public String text;
    /**
     * Last index passed to updateEstimate, stored even when it lies past the end of words.
     */
    public int currentIndex;

    /**
     * Result of the last full update: baseDelay plus estimateMillis of the remaining words. It is
     * left unchanged when stats is null or the index is past the end.
     */
    public int estimatedMillis;
    /**
     * Fixed amount added to every recomputed estimate.
     */
    public int baseDelay;
    public final String punctuation;
    public long startMillis;
    public long elapsedMillis;
    public long lastUpdate;
    /**
     * Active pace model. When it is null, updateEstimate discards pending samples without
     * recording them and keeps the old estimate, and saveStats writes nothing.
     */
    public PaceModel stats;
    public final Map<String, List<Double>> wordLengths;
    public boolean loaded;
    /**
     * Measured durations waiting to be recorded, keyed by word. Each list is averaged into one
     * sample for that word's bucket.
     */
    public final Map<String, List<Double>> pendingWordLengths;

    public ReadingTimeEstimator() {
        this.wordLengths = new LinkedHashMap();
        this.pendingWordLengths = new LinkedHashMap();
        this.punctuation = ".,:;-/\\()";
        this.text = "";
        this.words = EmptyList.INSTANCE;
    }

    // Sums a duration per word, picked by word length bucket, plus pauses for punctuation.
    public final int estimateMillis(TextStats stats, Double[] durations) {
        int millis = 0;
        for (String word : stats.words) {
            int val;
            // Pause markers get fixed durations from no model: 250 ms for a paragraph and 2000 ms
            // for an article.
            if (Intrinsics.areEqual(word, "<paragraph_pause>")) {
                val = 250;
            } else if (Intrinsics.areEqual(word, "<article_pause>")) {
                val = 2000;
            } else if (StringsKt.toDoubleOrNull(word) == null && StringsKt.toIntOrNull(word) == null) {
                // contains is called with "*~%" as the receiver, so this is true when the word is
                // a substring of that literal, such as "~" or "%"; such words take durations[11].
                if (StringsKt.contains("*~%", word, false)) {
                    val = (int) durations[11].doubleValue();
                } else {
                    // Length bands: under 4 goes to 0, 4–5 to 1, 6–7 to 2, and so on in steps of
                    // two up to 16–17 at 7, with 18 or more at 8. For example, "reading" has 7
                    // characters and takes durations[2].
                    int wlen = word.length();
                    if (0 <= wlen && wlen < 4) {
                        val = (int) durations[0].doubleValue();
                    } else {
                        int wlen2 = word.length();
                        if (4 <= wlen2 && wlen2 < 6) {
                            val = (int) durations[1].doubleValue();
                        } else {
                            int wlen3 = word.length();
                            if (6 <= wlen3 && wlen3 < 8) {
                                val = (int) durations[2].doubleValue();
                            } else {
                                int wlen4 = word.length();
                                if (8 <= wlen4 && wlen4 < 10) {
                                    val = (int) durations[3].doubleValue();
                                } else {
                                    int wlen5 = word.length();
                                    if (10 <= wlen5 && wlen5 < 12) {
                                        val = (int) durations[4].doubleValue();
                                    } else {
                                        int wlen6 = word.length();
                                        if (12 <= wlen6 && wlen6 < 14) {
                                            val = (int) durations[5].doubleValue();
                                        } else {
                                            int wlen7 = word.length();
                                            if (14 <= wlen7 && wlen7 < 16) {
                                                val = (int) durations[6].doubleValue();
                                            } else {
                                                int wlen8 = word.length();
                                                if (16 <= wlen8 && wlen8 < 18) {
                                                    val = (int) durations[7].doubleValue();
                                                } else {
                                                    val = (int) durations[8].doubleValue();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                val = (int) durations[10].doubleValue();
            }
            // Each duration is truncated to an int before it is added, so 312.9 contributes 312.
            millis += val;
        }
        // Punctuation counts over the whole text add 200 ms per comma or hyphen and 300 ms per
        // period. For example, 2 commas, 1 hyphen and 3 periods add 600 + 900 = 1500 ms.
        return millis + 200 * (stats.commaCount + stats.hyphenCount) + 300 * stats.periodCount;
    }

    /**
     * Records pending samples into stats, then recomputes estimatedMillis for the words from index
     * to the end. A negative index makes subList throw. An index at or past the end only updates
     * currentIndex and leaves the pending samples queued for a later call.
     */
    public final void updateEstimate(int index) {
        currentIndex = index;
        if (index >= words.size()) {
            return;
        }
        // Each pending entry is bucketed by the same rules as estimateMillis, so a sample lands in
        // the slot that estimateMillis later reads for words of that shape.
        for (Map.Entry<String, List<Double>> entry : pendingWordLengths.entrySet()) {
            int wordLength;
            Double doubleValue = StringsKt.toDoubleOrNull(entry.getKey());
            // Numbers are checked first here; in estimateMillis a number never reaches the "*~%"
            // test either, so both choose the same bucket.
            if (doubleValue != null || StringsKt.toIntOrNull(entry.getKey()) != null) {
                wordLength = 10;
            } else if (StringsKt.contains("*~%", entry.getKey(), false)) {
                wordLength = 11;
            } else {
                int wlen = entry.getKey().length();
                if (0 <= wlen && wlen < 4) {
                    wordLength = 0;
                } else {
                    int wlen2 = entry.getKey().length();
                    if (4 <= wlen2 && wlen2 < 6) {
                        wordLength = 1;
                    } else {
                        int wlen3 = entry.getKey().length();
                        if (6 <= wlen3 && wlen3 < 8) {
                            wordLength = 2;
                        } else {
                            int wlen4 = entry.getKey().length();
                            if (8 <= wlen4 && wlen4 < 10) {
                                wordLength = 3;
                            } else {
                                int wlen5 = entry.getKey().length();
                                if (10 <= wlen5 && wlen5 < 12) {
                                    wordLength = 4;
                                } else {
                                    int wlen6 = entry.getKey().length();
                                    if (12 <= wlen6 && wlen6 < 14) {
                                        wordLength = 5;
                                    } else {
                                        int wlen7 = entry.getKey().length();
                                        if (14 <= wlen7 && wlen7 < 16) {
                                            wordLength = 6;
                                        } else {
                                            int wlen8 = entry.getKey().length();
                                            if (16 <= wlen8 && wlen8 < 18) {
                                                wordLength = 7;
                                            } else {
                                                wordLength = 8;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            PaceModel point = stats;
            if (point != null) {
                int index2 = wordLength;
                List<Double> wordsLen = entry.getValue();
                // One count per word entry, not per sample, because the entry's samples are
                // averaged first. A word measured at 300, 500 and 400 ms adds 1 to counts and 400
                // to durations.
                point.counts[index2]++;
                double sum = 0.0;
                int count = 0;
                for (Double wordLen : wordsLen) {
                    sum += wordLen.doubleValue();
                    // Kotlin's count-overflow guard, which throws once the count passes
                    // Integer.MAX_VALUE.
                    if (++count < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
                // An entry with no samples adds NaN, which makes that bucket's sum NaN from then
                // on.
                point.durations[index2] += count == 0 ? Double.NaN : sum / count;
            }
        }
        // Cleared even when stats is null, so samples gathered without a model are lost.
        pendingWordLengths.clear();
        PaceModel point = stats;
        if (point != null) {
            Double[] durations = point.getDurations();
            // The remaining words are joined with spaces and re-parsed by TextStats. Punctuation
            // still attached to them therefore adds its pauses, and markers such as
            // "<paragraph_pause>" stay whole tokens.
            estimatedMillis = baseDelay + estimateMillis(new TextStats(CollectionsKt.joinToString(words.subList(
                    index,
                    words.size()),
                    " ", "", "", -1, "...", null)), durations);
        }
    }

    /**
     * Persists the current model, then makes nextStats current; a null nextStats stops later
     * updates. Each bucket is written as durations[i] / counts[i], joined with ", " under the
     * modelName key. For example, sums {800.0, 0.0} with counts {2, 1} store "400.0, 0.0". A count
     * of 0 gives Infinity or NaN by double division, and apply() writes asynchronously.
     */
    public final void saveStats(PaceModel nextStats) {
        PaceModel current = stats;
        if (current != null) {
            SharedPreferences.Editor edit = current.prefs.edit();
            String str = current.modelName;
            Double[] durations = current.durations;
            int i = 0;
            ArrayList list = new ArrayList(durations.length);
            for (Double valueOf : durations) {
                list.add(valueOf.doubleValue() / ((double) current.counts[i].intValue()));
                i++;
            }
            edit.putString(str, CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null)).apply();
        }
        stats = nextStats;
    }
}
