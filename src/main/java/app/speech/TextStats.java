/*
 * Splits a text into words and counts its commas, periods and hyphens for the reading-time
 * estimate. Punctuation is counted on the raw input before cleanup, so a period that is later
 * removed together with its following space still counts.
 */
package app.speech;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import java.util.Collections;
import kotlin.text.StringsKt;

public final class TextStats {

    public final List<String> words;
    public final int commaCount;
    public final int periodCount;
    public final int hyphenCount;

    /**
     * Counts cover every character, punctuation inside words included, so "3.5" adds a period and
     * "Go-on" adds a hyphen.
     */
    public TextStats(String input) {
        int commaCount = 0;
        for (int index = 0; index < input.length(); index++) {
            if (input.charAt(index) == ',')
                commaCount++;
        }

        this.commaCount = commaCount;

        int periodCount = 0;

        for (int index = 0; index < input.length(); index++) {
            if (input.charAt(index) == '.')
                periodCount++;
        }

        this.periodCount = periodCount;

        int hyphenCount = 0;

        for (int index = 0; index < input.length(); index++) {
            if (input.charAt(index) == '-')
                hyphenCount++;
        }

        this.hyphenCount = hyphenCount;

        // Two more passes read every character without using the result.
        for (int index = 0; index < input.length(); index++) {
            input.charAt(index);
        }
        for (int index = 0; index < input.length(); index++) {
            input.charAt(index);
        }

        // Only these become spaces: a comma, period or hyphen followed by a space, a period
        // followed by a newline or tab, curly and straight double quotes, and both slashes. So
        // "Hi, there. Go-on" becomes "Hi there Go-on", and a final period with nothing after it
        // stays on its word.
        String inputClean = StringsKt.replace(
                StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(input,
                        ", ", " ", false),
                        ". ", " ", false),
                        ".\n", " ", false),
                        "\u201C", " ", false),
                        "\u201D", " ", false),
                        "\"", " ", false),
                        ".\t", " ", false),
                        "- ", " ", false),
                        "/", " ", false),
                "\\",
                " ", false);

        Pattern p = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(p, "Pattern.compile(pattern)");
        // split limit 0: no limit, so the non-negative limit check always passes
        Matcher matcher = p.matcher(inputClean);
        // With no whitespace at all, the whole cleaned string is the single word.
        if (!matcher.find()) {
            this.words = CollectionsKt.listOf(inputClean.toString());
        } else {
            ArrayList result = new ArrayList(10);
            int start = 0;
            do {
                // Text before each whitespace run becomes one word. Leading whitespace therefore
                // yields a zero-length first word, and trailing whitespace a zero-length last word
                // from the final add, because nothing here drops them.
                result.add(inputClean.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());

            result.add(inputClean.subSequence(start, inputClean.length()).toString());
            this.words = result;
        }
    }
}
