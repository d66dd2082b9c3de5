package app.library.sync;

import android.sax.StartElementListener;

import app.service.MutableRef;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import org.xml.sax.Attributes;

import java.util.Date;
import java.util.List;

/**
 * Each date element of an issue-dates reply (get-issue-dates, kind 1; get-multiple-issue-dates,
 * kind 2) starts a new entry of the list; it is kept in current so that the element's text
 * (TextElementListener) sets its date.
 */
public final class DateElementListener implements StartElementListener {
    public final MutableRef<IssueDateInfo> current;
    public final List<IssueDateInfo> dates;
    /** 1: get-issue-dates (one title); 2: get-multiple-issue-dates, whose dates name their title (cid). */
    public final int kind;

    @SuppressWarnings("unchecked")
    public DateElementListener(MutableRef current, List dates, int kind) {
        this.current = current;
        this.dates = dates;
        this.kind = kind;
    }

    @Override
    public void start(Attributes attributes) {
        IssueDateInfo info = new IssueDateInfo((Date) null);
        if (kind == 2) {
            info.cid = attributes.getValue("cid");
        }
        current.value = info;
        dates.add(info);
    }
}
