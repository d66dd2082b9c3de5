package app.social;

import java.util.ArrayList;
import java.util.List;

import app.content.Attachment;

/**
 * What the user's network did with an article, shown above its card in a feed: a comment on it,
 * a bump (with or without a text), or bookmarks (who saved it first, with what quote, and the
 * names of the collections it was filed in).
 */
public class Feed {
    public Attachment comment;
    public Attachment bump;
    public boolean bumped;
    public Bookmarks bookmarks;

    public static class Bookmarks {
        public List<Bookmark> items = new ArrayList<>();
        public List<String> collections = new ArrayList<>();

        public static class Bookmark {
            public String username;
            public String avatarUrl;
            public String quote;
        }
    }
}
