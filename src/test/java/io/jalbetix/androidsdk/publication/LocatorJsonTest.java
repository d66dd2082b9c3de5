/*
 * Checks that a Locator survives being read from JSON and written back, that absent or
 * unrecognised keys leave defaults instead of failing, and that href must be present and non-null.
 * One adapter, built from a default Moshi with no custom adapters added, serves all three tests.
 */
package io.jalbetix.androidsdk.publication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.util.Arrays;

import org.junit.Test;

/** Job 110: a locator of a publication manifest read and written through its generated Moshi adapter. */
public class LocatorJsonTest {

    private final JsonAdapter<Locator> adapter = new Moshi.Builder().build().adapter(Locator.class);

    @Test
    public void readsEveryFieldAndWritesItBack() throws Exception {
        String json = "{\"href\":\"/ch1.xhtml\",\"type\":\"application/xhtml+xml\",\"title\":\"Chapter 1\","
                + "\"locations\":{\"fragments\":[\"p3\"],\"progression\":0.5,\"position\":12},"
                + "\"text\":{\"before\":\"a\",\"highlight\":\"b\",\"after\":\"c\"},"
                + "\"resourceSize\":2048,\"publicationSize\":90000}";
        Locator locator = adapter.fromJson(json);
        assertEquals("/ch1.xhtml", locator.getHref());
        assertEquals("Chapter 1", locator.getTitle());
        assertEquals(Arrays.asList("p3"), locator.getLocations().getFragments());
        assertEquals(Integer.valueOf(12), locator.getLocations().getPosition());
        assertEquals("b", locator.getText().getHighlight());
        assertEquals(Integer.valueOf(90000), locator.getPublicationSize());
        // The comparison goes through Locator's equals, so the round trip passes only if equals
        // compares field values and toJson writes back everything the read filled in.
        assertEquals(locator, adapter.fromJson(adapter.toJson(locator)));
    }

    @Test
    public void absentFieldsTakeTheirDefaults() throws Exception {
        // The unrecognised key holding an array is skipped rather than rejected, while type and
        // locations stay null because the JSON has no keys for them.
        Locator locator = adapter.fromJson("{\"href\":\"/ch2.xhtml\",\"unknown\":[1,2],\"resourceSize\":7}");
        assertEquals("/ch2.xhtml", locator.getHref());
        assertNull(locator.getType());
        assertNull(locator.getLocations());
        assertEquals(Integer.valueOf(7), locator.getResourceSize());
    }

    @Test
    public void hrefIsRequired() {
        // A missing href and an explicit JSON null for it both raise JsonDataException.
        assertThrows(JsonDataException.class, () -> adapter.fromJson("{\"title\":\"no href\"}"));
        assertThrows(JsonDataException.class, () -> adapter.fromJson("{\"href\":null}"));
    }
}
