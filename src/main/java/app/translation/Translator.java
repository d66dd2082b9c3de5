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
        /** The language's display text (e.g. with "show original"); null when not given. */
        public final String title;
        /** The choices offered with it; empty when not given. */
        public final String[] options;

        public Language(String language) {
            this(language, null, new String[0]);
        }

        public Language(String language, String title, String[] options) {
            this.language = language;
            this.title = title;
            this.options = options != null ? options : new String[0];
        }
    }
}
