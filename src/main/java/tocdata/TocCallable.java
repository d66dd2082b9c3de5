package tocdata;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.text.TextUtils;

import app.article.PageSection;
import app.article.ReaderPage;

/**
 * Builds the sections of a table of contents: consecutive pages with the same section name make
 * one section, from its first to its last page. A page without a section name belongs to the
 * section before it (or starts the first one).
 */
public final class TocCallable implements Callable<List<PageSection>> {
    public final TocSource source;

    public TocCallable(TocSource source) {
        this.source = source;
    }

    @Override
    public List<PageSection> call() {
        List<PageSection> sections = new ArrayList<>();
        ReaderPage start = null;
        ReaderPage end = null;
        for (ReaderPage page : source.getPages()) {
            if (start == null) {
                start = page;
            } else if (!TextUtils.isEmpty(page.sectionName) && !TextUtils.equals(page.sectionName, start.sectionName)) {
                sections.add(new PageSection(start, end, false, 0));
                start = page;
            }
            end = page;
        }
        if (start != null) {
            sections.add(new PageSection(start, end, false, 0));
        }
        return sections;
    }
}
