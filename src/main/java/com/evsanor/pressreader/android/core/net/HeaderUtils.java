package com.evsanor.pressreader.android.core.net;

import java.util.Locale;

public final class HeaderUtils {
    private HeaderUtils() {
    }

    /**
     * Accept-Language value for a locale: "en-US" style, or the language alone when the locale
     * has no country.
     */
    public static String formatLocale(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (country == null || country.isEmpty()) {
            return language;
        }
        return language + "-" + country;
    }
}
