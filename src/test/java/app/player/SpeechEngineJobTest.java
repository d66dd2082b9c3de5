/*
 * Runs SpeechEngine against Robolectric's TextToSpeech shadow and records the code of every
 * message its handler receives. Each test builds an engine whose handler appends msg.what to the
 * shared messages list and calls init with a language. A test may then prepare an article and
 * start it. The test fires the shadow's init callback itself and completes utterances until the
 * expected code arrives. setUp registers a device account on a fresh backend and fetches the one
 * article the reading test uses.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.api.ArticleApi;
import app.article.Article;
import app.auth.AuthDialogController;
import app.issue.ArticleInfo;
import backend.BackendServer;
import dom.XmlNode;
import testing.AppUnderTest;

/**
 * Job 57: listening to an article through the speech engine the player picks for smart-flow
 * articles (platform TextToSpeech, Robolectric's engine): every sentence of its text is spoken
 * in order, the handler hears "prepared" (105) and "finished" (102); a language the engine lacks
 * ends with 104.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechEngineJobTest {
    private BackendServer server;
    private Article article;
    /**
     * Filled by the handler of whichever engine a test builds; JUnit makes a new test instance per
     * method, so the list starts empty in each test.
     */
    private final List<Integer> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registering a device gives a service without signing in a user, which is enough to fetch
        // the article.
        Service service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        article = ArticleApi.getArticle(service, "500001").blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SpeechEngine engine() {
        // List.add returns true, and the trailing || true keeps the callback's handled result true
        // in every case.
        return new SpeechEngine(new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what) || true));
    }

    @Test
    public void readsTheArticleAloud() throws Exception {
        // Marks English as available in the shadow; the missing-language test shows what happens
        // with a language that is not registered.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        SpeechEngine engine = engine();
        engine.init(RuntimeEnvironment.getApplication(), article.language, false);
        engine.prepare(RuntimeEnvironment.getApplication(), new ArticleInfo(server.getServiceUrl(), article));
        engine.start();
        ShadowTextToSpeech tts = shadowOf(engine.synthesizer.tts);
        // The platform engine reports that it is ready; Robolectric's engine finishes spoken
        // sentences itself, the test finishes the silent pauses between them.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Each poll first looks for the finished code; otherwise it completes the current
        // utterance by its id, moving the engine on to the next sentence or pause.
        idleUntil(() -> {
            if (messages.contains(102)) return true;
            tts.getUtteranceProgressListener().onDone(engine.synthesizer.utteranceId);
            return false;
        });
        assertTrue(messages.contains(105));
        // The synthesizer must speak in the article's own language.
        assertEquals(article.language, engine.synthesizer.locale.getLanguage());
        List<String> spoken = tts.getSpokenTextList();
        assertTrue(spoken.toString(), spoken.contains("The harbour bridge opened again on Sunday after eight weeks of repairs to its deck."));
        // The last spoken sentence is the article's closing one, showing that reading ran in order
        // to the end.
        assertTrue(spoken.toString(), spoken.get(spoken.size() - 1).startsWith("City engineers said"));
        assertTrue(engine.getDuration() > 0);
    }

    @Test
    public void pageArticleWithoutTextIsPrepared() throws Exception {
        // Builds a page article by hand from its attributes: position, size and votes, an empty
        // audio URL and no text.
        XmlNode node = new XmlNode("article");
        String[] attributes = {"article-id", "1", "article-id-long", "1", "article-key", "k1", "title", "Harbour",
                "article-x", "0", "article-y", "0", "article-width", "100", "article-height", "100", "article-audio-url", "",
                "user-vote", "0", "like-it-votes", "0", "hate-it-votes", "0", "page-number", "1"};
        // The array holds name and value pairs, so it is read two at a time and must have an even
        // length.
        for (int i = 0; i < attributes.length; i += 2) {
            node.attributes.put(attributes[i], attributes[i + 1]);
        }
        SpeechEngine engine = engine();
        engine.init(RuntimeEnvironment.getApplication(), "en", false);
        engine.prepare(RuntimeEnvironment.getApplication(), new ArticleInfo(node, null, null));
        // Only the prepared code is awaited; start is never called here.
        idleUntil(() -> messages.contains(105));
    }

    @Test
    public void missingLanguageEndsWithError() throws Exception {
        SpeechEngine engine = engine();
        // A language code that was never registered with the shadow.
        engine.init(RuntimeEnvironment.getApplication(), "xx", false);
        shadowOf(engine.synthesizer.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idleUntil(() -> messages.contains(104));
        // On that error the engine has also shut its TextToSpeech down.
        assertTrue(shadowOf(engine.synthesizer.tts).isShutdown());
    }
}
