package app.translation;

/**
 * Translation of an article into another language.
 */
public final class Translator {

    private Translator() {
    }

    /**
     * The language an article is to be translated into, by its ISO code ("fr"); sent as the lng value of
     * articles/GetArticle. A null code is sent as an empty value.
     */
    public static final class Language {
        public final String language;

        public Language(String language) {
            this.language = language;
        }
    }
}
