package filters;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * One button of a publications filter row: its title and what it opens, by type (6 the
 * countries list, 7 the languages list, any other the publications of filter).
 */
public class Filter {
    public static final int TYPE_COUNTRIES = 6;
    public static final int TYPE_LANGUAGES = 7;

    public final int type;
    public final String title;
    public NewspaperFilter filter;

    public Filter(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public Filter(int type, String title, NewspaperFilter filter) {
        this(type, title);
        this.filter = filter;
    }

    public NewspaperFilter getFilter() {
        return filter;
    }
}
