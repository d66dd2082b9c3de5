/*
 * Reads a whole publication manifest with a Moshi that has LocalizedStringAdapter registered. It
 * spot-checks values from the metadata, links, reading order, nested table of contents and
 * position list, then requires toJson followed by fromJson to give an equal Publication. A second
 * test builds a Moshi without that adapter and checks that a NonLocalized text with a null value
 * survives the same round trip.
 */
package io.jalbetix.androidsdk.publication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Job 110: a whole publication manifest read through the generated Moshi adapters (texts through
 * LocalizedStringAdapter: one value for all languages under "", else one per language), written back
 * and read again unchanged.
 */
public class PublicationManifestJsonTest {

    private final JsonAdapter<Publication> adapter =
            new Moshi.Builder().add(new LocalizedStringAdapter()).build().adapter(Publication.class);

    @Test
    public void manifestReadsAndWritesBack() throws Exception {
        // The title carries two language keys and so is read as Localized, while the author,
        // subject and series names carry only the empty key and are read as NonLocalized. The
        // position list sits under the prefixed key fp:positionList.
        String json = "{\"metadata\":{\"title\":{\"en\":\"Orbit of Glass\",\"fr\":\"Orbite de verre\"},"
                + "\"identifier\":\"urn:isbn:BK1003\",\"@type\":\"http://schema.org/Book\",\"language\":[\"en\"],"
                + "\"author\":[{\"name\":{\"\":\"Ravi Menon\"},\"role\":[\"aut\"]}],"
                + "\"subject\":[{\"name\":{\"\":\"Science Fiction\"},\"code\":\"12\"}],\"numberOfPages\":401,"
                + "\"belongsTo\":{\"series\":[{\"name\":{\"\":\"Station\"}}]}},"
                + "\"links\":[{\"href\":\"manifest.json\",\"type\":\"application/webpub+json\",\"rel\":[\"self\"]}],"
                + "\"readingOrder\":[{\"href\":\"ch1.xhtml\",\"type\":\"application/xhtml+xml\",\"title\":\"One\"},"
                + "{\"href\":\"ch2.xhtml\",\"type\":\"application/xhtml+xml\"}],"
                + "\"toc\":[{\"href\":\"ch1.xhtml\",\"title\":\"One\",\"children\":[{\"href\":\"ch1.xhtml#p2\",\"title\":\"Part 2\"}]}],"
                + "\"fp:positionList\":[{\"href\":\"ch2.xhtml\",\"locations\":{\"position\":2,\"progression\":0.0}}]}";

        Publication publication = adapter.fromJson(json);
        // Map.of equality compares entries, so the order of en and fr in the JSON does not matter.
        // The cast throws ClassCastException if the title was read as NonLocalized.
        assertEquals(Map.of("en", "Orbit of Glass", "fr", "Orbite de verre"),
                ((Localized) publication.getMetadata().getTitle()).getEntries());
        assertEquals("Ravi Menon", ((NonLocalized) publication.getMetadata().getAuthor().get(0).getName()).getValue());
        assertEquals(Integer.valueOf(401), publication.getMetadata().getNumberOfPages());
        assertEquals(2, publication.getReadingOrder().size());
        assertEquals("Part 2", publication.getToc().get(0).getChildren().get(0).getTitle());
        assertEquals(List.of("self"), publication.getLinks().get(0).getRel());
        assertEquals(Integer.valueOf(2), publication.getPositionList().get(0).getLocations().getPosition());

        assertEquals(publication, adapter.fromJson(adapter.toJson(publication)));
    }

    /** A text with no value is written and read back with no value, as is a JSON null value. */
    @Test
    public void nonLocalizedWithoutValueReadsBack() throws Exception {
        // Without LocalizedStringAdapter, NonLocalized is read and written as a plain object with
        // a value key, the same shape as the literal JSON read two lines below.
        JsonAdapter<NonLocalized> text = new Moshi.Builder().build().adapter(NonLocalized.class);
        assertNull(text.fromJson(text.toJson(new NonLocalized(null))).getValue());
        assertNull(text.fromJson("{\"value\":null}").getValue());
        assertEquals("Station", text.fromJson(text.toJson(new NonLocalized("Station"))).getValue());
    }
}
