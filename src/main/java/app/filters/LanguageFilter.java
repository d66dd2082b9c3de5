/*
 * Holds a newspaper filter with a list of languages and its view, as a FilterBase variant. Fields
 * are final and assigned once in the constructor.
 */
package app.filters;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.Language;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageFilter extends FilterBase {
    public final NewspaperFilter filter;
    public final List<Language> languages;
    public final View view;

    public LanguageFilter(NewspaperFilter filter, List<? extends Language> languages, View view) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(languages, "languages");

        this.filter = filter;
        // The cast only widens the static type; the same list object is stored, not a copy.
        this.languages = (List<Language>) languages;
        this.view = view;
    }
}
