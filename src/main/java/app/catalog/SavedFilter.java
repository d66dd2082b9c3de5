/*
 * Mutable saved-filter record whose ids list starts empty.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.List;

public class SavedFilter {
    public List<String> ids = new ArrayList();
    public int index;
    public String title;
    public long timestamp;
}
