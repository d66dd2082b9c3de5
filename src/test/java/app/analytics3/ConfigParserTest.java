/*
 * Feeds JSON text to ConfigParser.INSTANCE and checks the map of ServiceConfiguration it builds,
 * one entry per service key under analyticsEvents.
 */
package app.analytics3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import java.util.HashMap;

import org.junit.Test;

/** Job 101: the client config's analytics events, per tracking service, as the analytics fan-out reads them. */
public class ConfigParserTest {

    @SuppressWarnings("unchecked")
    private static HashMap<String, ServiceConfiguration> read(String config) {
        // Parses the text with Gson first, so the parser receives a JsonElement.
        return ConfigParser.INSTANCE.apply(JsonParser.parseString(config));
    }

    @Test
    public void readsEachServiceAndItsEvents() {
        // Keys outside analyticsEvents, such as other, are ignored, which leaves two services.
        HashMap<String, ServiceConfiguration> services = read("{\"other\":1,\"analyticsEvents\":{"
                + "\"braze\":{\"defaultEnabled\":false,\"events\":{\"article_open\":{\"isEnabled\":true}}},"
                + "\"firebase\":{\"events\":{}}}}");
        assertEquals(2, services.size());
        ServiceConfiguration braze = services.get("braze");
        assertFalse(braze.getDefaultEnabled());
        assertTrue(braze.getEvents().get("article_open").isEnabled());
        // An absent defaultEnabled reads as null, not false.
        assertNull(services.get("firebase").getDefaultEnabled());
    }

    @Test
    public void noAnalyticsEventsGivesNoMap() {
        // A config without analyticsEvents gives null, not an empty map.
        assertNull(read("{\"other\":1}"));
    }

    @Test(expected = IllegalStateException.class)
    public void aConfigThatIsNotAnObjectFails() {
        // A top-level array instead of an object ends in IllegalStateException.
        read("[]");
    }
}
