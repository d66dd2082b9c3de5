/*
 * Request parameter map for opinion article fetches, holding only the opinion's web name under the
 * key opinion.
 */
package feed;

import java.util.HashMap;

public class OpinionParams extends HashMap<String, String> {
    public OpinionParams(OpinionFeed opinionFeed) {
        put("opinion", opinionFeed.opinion.webName);
    }
}
