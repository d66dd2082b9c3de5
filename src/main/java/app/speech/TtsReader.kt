/*
 * Reads a list of sentences aloud with Android TextToSpeech, one utterance at a time, and reports
 * outcomes to the Callback as numeric message codes. The constructor builds a PaceModel and a
 * ReadingTimeEstimator, then starts the engine. The engine's init listener sets the language and
 * rate and opens the ready latch, and only after that can speakNext run. onDone advances the index
 * and chains the next sentence, while onRangeStart feeds range timings into the estimator. pause
 * and resume flip the paused flag and keep the estimator's elapsedMillis in step.
 */
package app.speech

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import java.util.Locale
import java.util.concurrent.CountDownLatch

class TtsReader(
    @JvmField
    val context: Context, language: String, val rate: Int, val requireLanguage: Boolean,
    @JvmField
    val callback: Callback?
) {
    /**
     * Assigned in init, so the init listener checks isInitialized before calling shutdown.
     */
    lateinit var tts: TextToSpeech

    @JvmField
    var index = 0
    @JvmField
    var utteranceId: String? = null
    @JvmField
    var paused = false
    var speaking = false
    @JvmField
    var currentRate: Int = rate
    /**
     * Counted down once, after language and rate are set. resume and speakNext speak only when its
     * count is 0, so calls made before the engine is ready do nothing.
     */
    val ready = CountDownLatch(1)
    @JvmField
    val sentences: MutableList<String> = mutableListOf()
    @JvmField
    val speedFactor: Float
    val params = Bundle()
    @JvmField
    var locale: Locale? = if (requireLanguage || TextUtils.isEmpty(language)) Locale.ENGLISH else Locale(language)
    @JvmField
    var timer: ReadingTimeEstimator? = null

    init {
        // The system default speech rate divided by 100. For example, a setting of 150 gives 1.5f,
        // and a missing setting gives 1.0f.
        speedFactor = Settings.Secure.getInt(context.contentResolver, "tts_default_rate", 100) / 100.0f
        // Initialize timer for displaying reading progress
        val model = PaceModel(
            locale?.language ?: Locale.ENGLISH.language,
            ReadingSpeed.values().firstOrNull { it.value == rate } ?: ReadingSpeed.REGULAR,
            context.getSharedPreferences("model_image", Context.MODE_PRIVATE), context.assets)
        val provider = ReadingTimeEstimator()
        provider.saveStats(model)
        timer = provider
        tts = TextToSpeech(context, TextToSpeech.OnInitListener { status ->
            if (status != TextToSpeech.SUCCESS) {
                callback?.handlerSendMessage(103)
                if (::tts.isInitialized) tts.shutdown()
                return@OnInitListener
            }
            // Check if this specific locale is supported
            var result: Int = TextToSpeech.LANG_NOT_SUPPORTED
            try {
                result = tts.setLanguage(locale)
            }
            catch(e: Throwable) {
                // ignored
            }
            // Only when requireLanguage is false does a missing or unsupported language stop the
            // reader and send 104.
            if (!requireLanguage && (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)) {
                // language data is missing or the language is not supported.
                tts.shutdown()
                callback?.handlerSendMessage(104)
                return@OnInitListener
            }
            // Seted properly
            tts.setSpeechRate((1.0f * speedFactor * rate / 100))
            tts.stop()
            ready.countDown()
            // Starts reading at once unless pause was called before the engine finished
            // initializing.
            if (!paused) resume()
        })
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
            }
            override fun onDone(utteranceId: String) {
                // A completion that arrives after stopSpeaking cleared speaking does not move the
                // index.
                if (speaking) index++
                timer?.currentIndex = index
                if (!paused) {
                    // Message 102 is sent once the index reaches the sentence count.
                    if (index == sentences.size && speaking) {
                        // All sentences have been spoken
                        callback?.handlerSendMessage(102)
                    }
                    else speakNext()
                }
            }
            @Suppress("Deprecation")
            override fun onError(utteranceId: String) {
                // nothing
            }
            override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) {
                super.onRangeStart(utteranceId, start, end, frame)
                // Reading progress
                timer?.run {
                    val current = System.currentTimeMillis()
                    // elapsedMillis holds the paused time after resume. For example, lastUpdate
                    // 1000, elapsedMillis 400 and now 2000 give 600.
                    val duration = current - (lastUpdate + elapsedMillis)
                    elapsedMillis = 0
                    // Remove the pause which follows a pause character
                    val measured = Math.max(duration - (if (loaded) 300 else 0), 0L)
                    baseDelay += (duration * (stats?.scale?.value ?: 1.0)).toInt()
                    startMillis += measured
                    lastUpdate = current
                    if (!wordLengths.containsKey(text)) {
                        wordLengths.put(text, mutableListOf(measured.toDouble()))
                        pendingWordLengths.put(text, mutableListOf(measured.toDouble()))
                    }
                    else {
                        wordLengths[text]?.add(measured.toDouble())
                        pendingWordLengths[text]?.add(measured.toDouble())
                    }
                    // Remember the range being spoken now
                    val fixedEnd = if (end >= words[currentIndex].length) words[currentIndex].length - 1 else end
                    text = words[currentIndex].substring(start, fixedEnd)
                    loaded = punctuation.contains(words[currentIndex][fixedEnd])
                }
            }
        })
    }

    // Pause reading loop
    fun pause() {
        paused = true
        timer?.run {
            // Remember when reading was paused
            elapsedMillis = System.currentTimeMillis()
        }
        stopSpeaking()
    }

    // Resume reading loop and update timer
    fun resume() {
        paused = false
        timer?.run {
            // A zero value means no pause is pending, so it is left as it is.
            if (elapsedMillis != 0L) elapsedMillis = System.currentTimeMillis() - elapsedMillis
        }
        if (ready.count.toInt() == 0) speakNext()
    }

    fun speakNext() {
        if (sentences.isNotEmpty() && index < sentences.size && !paused && ready.count.toInt() == 0) {
            val text = sentences[index]
            // The per-sentence start is reset before the estimate is updated for the new index.
            timer?.startMillis = 0L
            timer?.updateEstimate(index)
            callback?.beforeSpeak()

            // Marker entries play 250 ms or 2000 ms of silence instead of speech. QUEUE_FLUSH
            // drops anything already queued.
            when (text) {
                // Call silent uterrance on picked instances of pause
                "<paragraph_pause>" -> { tts.playSilentUtterance(250, TextToSpeech.QUEUE_FLUSH, utteranceId); speaking = true; return }
                "<article_pause>" -> { tts.playSilentUtterance(2000, TextToSpeech.QUEUE_FLUSH, utteranceId); speaking = true; return }
            }

            // Speak a sentence and callback to trigger more if we are continuous
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, utteranceId)
            speaking = true
        }
    }

    fun stopSpeaking() {
        speaking = false
        tts.stop()
    }

    /**
     * The codes sent are 102 when all sentences are done, 103 when the engine fails to start and
     * 104 when the language is unavailable.
     */
    interface Callback {
        fun handlerSendMessage(what: Int)

        fun beforeSpeak()
    }
}
