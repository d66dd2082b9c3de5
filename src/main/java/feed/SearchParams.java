/*
 * A map preloaded with the two fixed parameters sent with search article requests.
 */
package feed;

import java.util.HashMap;

public class SearchParams extends HashMap<String, String> {

    public SearchParams(SearchFeedProvider feed) {
        put("socialInfoArticles", "");
        put("comment", "LatestByAll");
    }
}
