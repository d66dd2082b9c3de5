/*
 * Orders Country objects by name using the given Collator, so case and accent rules come from that
 * collator's settings; other argument types throw.
 */
package app.catalog;

import java.text.Collator;
import java.util.Comparator;

public class CountryNameComparator implements Comparator {
    public final Collator collator;

    public CountryNameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.collator.compare(((Country) first).name, ((Country) second).name);
    }
}
