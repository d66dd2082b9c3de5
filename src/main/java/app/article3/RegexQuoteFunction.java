/*
 * Kotlin function that wraps a string with Pattern.quote, so regex metacharacters in it match
 * literally once joined into a pattern.
 */
package app.article3;

import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RegexQuoteFunction extends Lambda<String> implements Function1<String, String> {
    public static final RegexQuoteFunction INSTANCE = new RegexQuoteFunction();

    public RegexQuoteFunction() {
        super(1);
    }

    @Override
    public String invoke(String term) {
        return Pattern.quote(term);
    }

}
