/*
 * Checks the filter's JSON form both ways: each of the three kinds is written as a bare JSON
 * string, and each such string reads back into the matching filter.
 */
package com.evsanor.pressreader.android.publications.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;

import org.junit.Test;

/** The publication filter kept in settings: Gson writes and reads CidFilter as one string through CidFilterCodec. */
public class CidFilterCodecTest {

    private final Gson gson = new Gson();

    @Test
    public void writesEachKindAsOneString() {
        assertEquals("\"all\"", gson.toJson(CidFilter.All.INSTANCE, CidFilter.class));
        assertEquals("\"main\"", gson.toJson(CidFilter.Main.INSTANCE, CidFilter.class));
        assertEquals("\"n123\"", gson.toJson(new CidFilter.Cid("n123"), CidFilter.class));
    }

    @Test
    public void readsBackTheSameFilter() {
        // assertSame, not assertEquals: reading "all" or "main" must give back the shared INSTANCE
        // itself, while a Cid only needs to compare equal.
        assertSame(CidFilter.All.INSTANCE, gson.fromJson("\"all\"", CidFilter.class));
        assertSame(CidFilter.Main.INSTANCE, gson.fromJson("\"main\"", CidFilter.class));
        assertEquals(new CidFilter.Cid("n123"), gson.fromJson("\"n123\"", CidFilter.class));
    }
}
