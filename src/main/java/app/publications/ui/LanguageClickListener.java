/*
 * Sends the tapped language and its adapter's filter to the LanguageAdapter's listener, fetched
 * when the click happens; if none is set the tap is ignored.
 */
package app.publications.ui;

import android.view.View;

import app.catalog.Language;

public final class LanguageClickListener implements View.OnClickListener {

    public final Language language;

    public final LanguageAdapter adapter;

    public LanguageClickListener(LanguageAdapter languageAdapter, Language language) {
        this.adapter = languageAdapter;
        this.language = language;
    }

    @Override
    public final void onClick(View view) {
        LanguageAdapter.LanguageListener languageListener = this.adapter.listener;
        if (languageListener != null) {
            languageListener.onLanguageClick(this.language, this.adapter.filter);
        }
    }
}
