/*
 * Fills in the date of the issue-dates entry held in the shared current reference when a date
 * element's text ends. The start listener must already have put that entry there. If there is no
 * entry or no text, nothing happens. Text that will not parse is logged, and the entry keeps no
 * date.
 */
package app.library.parsing;

import android.sax.EndTextElementListener;

import app.service.MutableRef;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import logging.Logger;

/**
 * The text of a date element of an issue-dates reply (yyyy-MM-dd): the date of the entry its
 * DateElementListener started.
 */
public final class TextElementListener implements EndTextElementListener {
    public final MutableRef<IssueDateInfo> current;

    @SuppressWarnings("unchecked")
    public TextElementListener(MutableRef current, int kind) {
        this.current = current;
    }

    @Override
    public void end(String text) {
        IssueDateInfo info = current.value;
        if (info == null || text == null) {
            return;
        }
        try {
            // Locale.US keeps the digits and pattern parsing the same on any device locale, and
            // trim lets whitespace around the text still parse.
            info.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text.trim());
        } catch (ParseException e) {
            Logger.warn("IssueDates", "Unreadable issue date " + text);
        }
    }
}
