/*
 * Represents a language by its lowercased ISO code, replacing the given name with the language's
 * name in the default locale when the code is a known ISO language. Equality and hashing use only
 * the code.
 */
package app.catalog;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

public class Language implements Cloneable {
    public static final HashSet<String> ISO_LANGUAGES = new HashSet<>();
    public final String isoCode;
    public int position;
    public String name;

    public Language(String name, String isoCode) {
        this.name = name;
        this.isoCode = isoCode.toLowerCase();
        // Unknown or empty codes keep the name passed in; a null code throws at toLowerCase.
        if (!TextUtils.isEmpty(this.isoCode) && ISO_LANGUAGES.contains(this.isoCode)) {
            try {
                this.name = new Locale(isoCode).getDisplayLanguage(Locale.getDefault());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String normalizeCode(String code) {
        // Maps the legacy Hebrew code "iw" to "he"; every other code, null included, is returned
        // unchanged.
        if ("iw".equals(code)) {
            return "he";
        }
        return code;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getIsoCode() {
        return this.isoCode;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || Language.class != obj.getClass()) {
            return false;
        }
        if (!this.isoCode.equals(((Language) obj).isoCode)) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return this.isoCode.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Language{mIso='");
        builder.append(this.isoCode);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }

    static {
        for (String code : Locale.getISOLanguages()) {
            if (!TextUtils.isEmpty(code)) {
                ISO_LANGUAGES.add(code.toLowerCase());
            }
        }
    }
}
