package app.pageset;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pagesets.IdEntry;

/**
 * A set of pages the user cut from issues (a bookmark of pages): its id, the key its pages are
 * fetched under, the account it belongs to, the issues it comes from, the page numbers it holds
 * and the bookmark collections it is filed in (null until fetched).
 */
public class PageSet {
    public String id;
    public String key;
    public Service service;
    public List<PageSetIssue> items = new ArrayList<>();
    public Set<Integer> pages = new HashSet<>();
    public Set<IdEntry> entries;

    public void setEntries(Set<IdEntry> entries) {
        this.entries = entries;
    }
}
