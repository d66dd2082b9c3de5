/*
 * Contract for an article view that is told its translation language and reports a language code.
 */
package app.articledetails;

import app.translation.Translator;

public interface TranslatedArticleView {

	void onTranslated(Translator.Language language);

	String getTranslatedLanguageIso();
}
