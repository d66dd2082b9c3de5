// Stand-in for the news service backend: the REST/JSON paths (shared/notes/server.md part A), computed from Data and Store.
package backend;

import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.function.Predicate;

import static backend.BackendServer.error;

final class Rest {
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    private final BackendServer server;
    private final Store store;

    Rest(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    // ---- JSON helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof int[] ints) {
            JsonArray a = new JsonArray();
            for (int i : ints) a.add(i);
            return a;
        }
        if (v instanceof String[] strs) {
            JsonArray a = new JsonArray();
            for (String s : strs) a.add(s);
            return a;
        }
        if (v instanceof List<?> list) {
            JsonArray a = new JsonArray();
            for (Object x : list) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject errorBody(String code, String message) {
        return obj("error", code, "message", message);
    }

    static String isoDate(LocalDate d) {
        return d + "T00:00:00Z";
    }

    /** Issue id: cid, yyyyMMdd, "000000", "00", "001001" (the layout Issue.parse builds). */
    static String issueId(String cid, LocalDate d) {
        return cid + YMD.format(d) + "00000000001001";
    }

    static LocalDate parseDate(String s) {
        if (s == null || s.isBlank()) return null;
        String t = s.trim();
        try {
            if (t.matches("\\d{8}")) return LocalDate.parse(t, YMD);
            return LocalDate.parse(t.length() >= 10 ? t.substring(0, 10) : t);
        } catch (RuntimeException e) {
            throw error(400, "BadRequest", "Bad date: " + s);
        }
    }

    static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, list.size()));
        int to = limit <= 0 ? list.size() : Math.min(list.size(), from + limit);
        return new ArrayList<>(list.subList(from, to));
    }

    static JsonObject meta(int total, int offset, int limit) {
        return obj("totalCount", total, "offset", offset, "limit", limit);
    }

    /** Continuation tokens carry the next offset ("t12"). */
    static int fromToken(String token) {
        if (token == null || token.isEmpty()) return 0;
        try {
            return Integer.parseInt(token.startsWith("t") ? token.substring(1) : token);
        } catch (NumberFormatException e) {
            throw error(400, "BadRequest", "Bad continuation token");
        }
    }

    /** Always a token: past the end it points at the end, and that request gets an empty page (how the app's feeds stop). */
    static String toToken(int offset, int total) {
        return "t" + Math.min(offset, total);
    }

    private Store.Session optionalSession(Req r) {
        synchronized (store) {
            return store.session(r.token());
        }
    }

    private Store.Session session(Req r) {
        Store.Session s = optionalSession(r);
        if (s == null) throw error(401, "Unauthorized", r.token() == null ? "Access token required" : "Invalid or expired token");
        return s;
    }

    private Store.User registered(Req r) {
        Store.User u = session(r).user();
        if (!u.registered) throw error(401, "Unauthorized", "Sign in required");
        return u;
    }

    private static boolean post(Req r) {
        return !r.method.equals("GET") || r.body.length > 0;
    }

    // ---- Shapes ----

    JsonObject publicationJson(Data.Publication p) {
        LocalDate latest = p.latestIssue();
        return obj("id", p.id(), "cid", p.cid(), "name", p.name(), "slug", p.slug(), "isFree", p.isFree(),
                "type", p.type(), "language", p.language(), "country", p.country(), "categories", p.categories(),
                "latestIssue", obj("id", p.id(), "cid", p.cid(), "key", issueId(p.cid(), latest), "issueDate", isoDate(latest), "version", 1));
    }

    JsonObject mastheads(Data.Publication p) {
        return obj("colorImageId", "masthead-" + p.cid() + "-color", "whiteImageId", "masthead-" + p.cid() + "-white", "width", 600, "height", 120);
    }

    JsonObject featuredPublication(Data.Publication p, int rank) {
        LocalDate latest = p.latestIssue();
        return obj("id", p.id(), "cid", p.cid(), "type", p.type(), "displayName", p.name(), "displayNameLang", p.language(),
                "slug", p.slug(), "language", p.language(), "isSupplement", false, "isFree", p.isFree(), "isSmart", false,
                "mastheads", mastheads(p), "rank", rank,
                "latestIssue", obj("id", p.id(), "key", issueId(p.cid(), latest), "cid", p.cid(), "issueDate", isoDate(latest), "version", 1,
                        "firstPage", obj("width", 1200, "height", 1800)),
                "categories", p.categories(), "countries", new String[]{p.country()});
    }

    /** Document id: cid followed by the issue's MMdd, a number as the app's document links (document_id) carry. */
    static int documentId(String cid, LocalDate d) {
        return Integer.parseInt(cid + MMDD.format(d));
    }

    static final DateTimeFormatter MMDD = DateTimeFormatter.ofPattern("MMdd");

    JsonObject document(Data.Publication p, LocalDate date) {
        String id = issueId(p.cid(), date);
        JsonArray pages = new JsonArray();
        for (int n = 1; n <= p.pages(); n++) {
            JsonArray elements = new JsonArray();
            for (Data.Article a : Data.ARTICLES) {
                if (a.cid().equals(p.cid()) && a.page() == n && date.equals(a.date())) {
                    elements.add(obj("url", "article://" + a.id(), "type", "article",
                            "areas", List.of(obj("x", 0.05, "y", 0.1, "width", 0.9, "height", 0.4))));
                }
            }
            pages.add(obj("pageNumber", n, "width", 1200, "height", 1800, "imageId", "page-" + id + "-" + n, "elements", elements));
        }
        return obj("id", documentId(p.cid(), date), "title", p.name() + " " + date, "language", p.language(), "readingDirection", "ltr",
                "ownerId", p.id(), "thumbnail", obj("width", 200, "height", 300, "imageId", "page-" + id + "-1"),
                "formats", List.of(obj("contentType", "application/pdf", "contentId", id + ".pdf", "contentLength", p.pages() * 4096, "pages", pages),
                        obj("contentType", "image/png", "contentId", id, "contentLength", p.pages() * 4096, "pages", pages)));
    }

    /** The PDF file of a document's issue (its pdf format's contentId under the images root). */
    private Binary documentPdf(String issueId) {
        for (Data.Publication pub : Data.PUBLICATIONS) {
            for (LocalDate d : pub.issueDates()) {
                if (issueId(pub.cid(), d).equals(issueId)) return new Binary(Png.pdf(pub.name() + " " + d, pub.pages(), 1200, 1800), "application/pdf");
            }
        }
        throw error(404, "NotFound", "No such document");
    }

    /** An article in the capitalised schema ArticleParser reads. Paid titles without access send only the first paragraph. */
    JsonObject articleJson(Data.Article a, Store.User user, String language) {
        Data.Publication p = a.publication();
        boolean access;
        int vote, likes, dislikes, posts;
        JsonArray postList = new JsonArray();
        String bookmarkId = null;
        JsonArray bookmarkLabels = new JsonArray();
        synchronized (store) {
            access = store.hasAccess(user, a.cid());
            vote = store.vote(String.valueOf(a.id()), user);
            likes = store.countVotes(String.valueOf(a.id()), 1);
            dislikes = store.countVotes(String.valueOf(a.id()), -1);
            posts = store.commentsOf(String.valueOf(a.id())).size();
            for (Store.Comment c : store.commentsOf(String.valueOf(a.id()))) postList.add(commentJson(c));
            if (user != null) {
                for (Store.Collection c : store.collectionsOf(user)) {
                    if (c.articleIds.contains(String.valueOf(a.id()))) {
                        if (bookmarkId == null) bookmarkId = c.id;
                        bookmarkLabels.add(obj("Name", c.name));
                    }
                }
            }
        }
        boolean translated = language != null && !language.isEmpty() && !language.equalsIgnoreCase(a.language());
        java.util.function.UnaryOperator<String> tr = text -> translated ? Translation.translate(text, a.language(), language) : text;
        JsonArray blocks = new JsonArray();
        String[] paras = access ? a.paragraphs() : Arrays.copyOf(a.paragraphs(), 1);
        for (String para : paras) blocks.add(obj("Role", "text", "Text", tr.apply(para)));
        JsonArray images = new JsonArray();
        for (String img : a.images()) {
            images.add(obj("Id", img, "id", img, "ImageId", img, "imageId", img, "Width", 800, "Height", 533, "width", 800, "height", 533,
                    "Url", server.getImagesUrl() + img, "Caption", a.title(), "caption", a.title()));
        }
        JsonArray tags = new JsonArray();
        for (int t : a.tags()) tags.add(obj("Id", t, "DisplayName", Data.tag(t).name(), "Weight", 1.0));
        Data.Author au = a.author();
        LocalDate date = a.date();
        return obj("Id", String.valueOf(a.id()), "ArticleId", String.valueOf(a.id()), "Uid", "u" + a.id(),
                "ArticleType", access ? 0 : 1, "Title", tr.apply(a.title()), "Subtitle", tr.apply(a.subtitle()), "Byline", au.name(),
                "Annotation", a.annotation() == null ? null : tr.apply(a.annotation()),
                "Language", translated ? language : a.language(), "OriginalLanguage", a.language(),
                "Issue", obj("newspaper", obj("cid", p.cid(), "name", p.name()), "date", YMD.format(date), "issueVer", 1,
                        "cid", p.cid(), "name", p.name(), "slugs", obj("newspaper", p.slug())),
                "Page", a.page(), "PageName", String.valueOf(a.page()), "Section", a.section(),
                "Blocks", blocks, "Images", images, "Rate", 0.0, "LikeItVotes", likes, "HateItVotes", dislikes,
                "CurrentUserVote", vote, "PostsCount", posts, "Comment", obj("Posts", postList), "BookmarkId", bookmarkId,
                "SocialInfo", obj("Bookmarks", bookmarkId == null ? new JsonArray() : el(List.of(obj("Id", bookmarkId, "Labels", bookmarkLabels))),
                        "Vote", vote, "LikeItVotes", likes, "HateItVotes", dislikes),
                "SimilarsCount", similar(a).size(), "Classification", obj("Tags", tags), "Links", new JsonArray(),
                "author", obj("profileId", au.profileId(), "name", au.name(), "imageId", au.imageId(), "date", isoDate(date)),
                "access", access ? 2 : 1);
    }

    JsonObject feedItem(Data.Article a, Store.User user) {
        Data.Publication p = a.publication();
        return obj("type", 1, "id", String.valueOf(a.id()), "data", articleJson(a, user, null),
                "section", section(p));
    }

    /**
     * A feed item's section: its title's first category as a type 6 section (the type the app footers with "more from"
     * and opens as the category's feed, v1/categories/{id}/feed/items).
     */
    static JsonObject section(Data.Publication p) {
        Data.Category c = Data.category(String.valueOf(p.categories()[0]));
        return obj("id", String.valueOf(c.id()), "type", 6, "title", c.name());
    }

    JsonArray feedItems(List<Data.Article> list, Store.User user) {
        JsonArray items = new JsonArray();
        for (Data.Article a : list) items.add(feedItem(a, user));
        return items;
    }

    static List<Data.Article> newestFirst(Predicate<Data.Article> filter) {
        List<Data.Article> list = new ArrayList<>();
        for (Data.Article a : Data.ARTICLES) if (filter.test(a)) list.add(a);
        list.sort(Comparator.comparing(Data.Article::date).reversed().thenComparing(Data.Article::id));
        return list;
    }

    static List<Data.Article> similar(Data.Article a) {
        return newestFirst(o -> o.id() != a.id() && (o.cid().equals(a.cid())
                || Arrays.stream(o.tags()).anyMatch(t -> Arrays.stream(a.tags()).anyMatch(x -> x == t))));
    }

    JsonObject userProfile(Store.User u, Store.User viewer, boolean camel) {
        boolean current = viewer != null && viewer == u;
        String photo = server.getImagesUrl() + "avatar-" + u.profileId();
        if (camel) {
            return obj("profileId", u.profileId(), "profileName", u.displayName(), "nickname", u.nickname, "photoUrl", photo,
                    "location", u.country, "accountNumber", u.accountNumber(), "isCurrentUser", current,
                    "followedByCurrentUser", false, "isProfilePrivate", false);
        }
        int opinions;
        List<String> collections = new ArrayList<>();
        synchronized (store) {
            opinions = 0;
            for (Store.Comment c : store.comments) if (c.author == u && !c.deleted) opinions++;
            for (Store.Collection c : store.collectionsOf(u)) if (c.isPublic || current) collections.add(c.id);
        }
        JsonObject publicInfo = obj("Company", null, "Email", current ? u.logonName : null, "Tel", null, "Website", null);
        // SocialInfo repeats the profile itself (SocialProfile reads ProfileDetails from it: name, flags,
        // BackgroundImageSettings.ImageId, PublicInfo); the top level serves the readers of the bare profile.
        JsonObject socialInfo = obj("ProfileId", u.profileId(), "ProfileName", u.displayName(), "Nickname", u.nickname, "PhotoUrl", photo,
                "Location", u.country, "AccountNumber", u.accountNumber(), "IsCurrentUser", current,
                "FollowedByCurrentUser", false, "IsProfilePrivate", false, "Collections", collections,
                "BackgroundImageId", u.backgroundImageId, "BackgroundImageSettings", obj("ImageId", u.backgroundImageId), "PublicInfo", publicInfo);
        return obj("ProfileId", u.profileId(), "ProfileName", u.displayName(), "Nickname", u.nickname, "PhotoUrl", photo,
                "Location", u.country, "AccountNumber", u.accountNumber(), "IsCurrentUser", current,
                "FollowedByCurrentUser", false, "IsProfilePrivate", false,
                "SocialInfo", socialInfo,
                "OpinionsTotal", opinions, "TrendsWhereUserIsLeaderTotal", 0, "ownedPublications", new JsonArray(),
                "PublicInfo", publicInfo);
    }

    JsonObject authorProfile(Data.Author a, boolean camel) {
        if (camel) return obj("profileId", a.profileId(), "profileName", a.name(), "nickname", a.name(),
                "photoUrl", server.getImagesUrl() + a.imageId(), "isCurrentUser", false, "followedByCurrentUser", false, "isProfilePrivate", false);
        return obj("ProfileId", a.profileId(), "ProfileName", a.name(), "Nickname", a.name(), "PhotoUrl", server.getImagesUrl() + a.imageId(),
                "Location", null, "AccountNumber", null, "IsCurrentUser", false, "FollowedByCurrentUser", false, "IsProfilePrivate", false,
                "SocialInfo", obj(), "OpinionsTotal", 0, "TrendsWhereUserIsLeaderTotal", 0, "ownedPublications", new JsonArray(),
                "PublicInfo", obj());
    }

    JsonObject commentJson(Store.Comment c) {
        return obj("Id", c.id, "ArticleId", c.articleId, "ParentId", c.parentId, "Subject", c.subject, "Text", c.text,
                "OpinionId", c.opinionId, "Date", java.time.Instant.ofEpochSecond(c.createdAt).toString(), "CreatedAt", c.createdAt,
                "Author", obj("ProfileId", c.author.profileId(), "ProfileName", c.author.displayName(), "Nickname", c.author.nickname),
                "Reports", c.reports);
    }

    JsonObject bookJson(Data.Book b) {
        JsonArray genres = new JsonArray();
        for (int g : b.genres()) for (Data.Genre genre : Data.GENRES) if (genre.id() == g) genres.add(genreJson(genre));
        String base = server.getBooksUrl() + "v1/content/" + b.code();
        return obj("code", b.code(), "cid", b.code(), "title", b.title(), "language", b.language(), "subtitle", null,
                "description", b.description(), "pageCount", b.pages(), "publicationDate", b.published().toString(),
                "content", obj("url", base), "preview", obj("url", base + "/preview"),
                "cover", obj("url", server.getImagesUrl() + "cover-" + b.code()),
                "publisher", obj("name", "Harbour Press"), "contributors", List.of(obj("role", obj("name", "Author"), "entity", obj("name", b.author()))),
                "genres", genres);
    }

    static JsonObject genreJson(Data.Genre g) {
        return obj("id", g.id(), "slug", g.slug(), "name", g.name());
    }

    // ---- Dispatch ----

    void handle(Req r) throws IOException {
        Object reply;
        try {
            reply = route(r);
        } catch (BackendServer.ApiError e) {
            BackendServer.sendJson(r.exchange, e.status, errorBody(e.code, e.getMessage()));
            return;
        }
        if (reply == null) BackendServer.send(r.exchange, 204, null, null);
        else if (reply instanceof Binary b) BackendServer.send(r.exchange, 200, b.type(), b.bytes());
        else BackendServer.sendJson(r.exchange, 200, (JsonElement) reply);
    }

    /**
     * The web smart flow's page of an issue (cid, issueDate): each page's section and its articles' titles and
     * paragraphs under an anchor page-N that TextViewAPI.jumptoPage(N) scrolls to. The script calls the app
     * through "jwindow" and takes the app's answers as TextViewAPI.
     */
    private Binary issueFlow(Req r) {
        Data.Publication p = Data.publication(r.q("cid", ""));
        LocalDate date = parseDate(r.q("issueDate"));
        if (p == null || date == null || !p.hasIssue(date)) throw error(404, "NotFound", "No such issue");
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + Xml.esc(p.name()) + "</title></head><body>\n"
                + "<p><a href=\"#\" onclick=\"jwindow.openMenu('');return false;\">Menu</a></p>\n");
        for (int n = 1; n <= p.pages(); n++) {
            html.append("<h2 id=\"page-").append(n).append("\">").append(Xml.esc(p.sectionOf(n))).append(" &middot; ").append(n).append("</h2>\n");
            for (Data.Article a : Data.ARTICLES) {
                if (!a.cid().equals(p.cid()) || !a.date().equals(date) || a.page() != n) continue;
                html.append("<h3>").append(Xml.esc(a.title())).append("</h3>\n");
                for (String paragraph : a.paragraphs()) html.append("<p>").append(Xml.esc(paragraph)).append("</p>\n");
            }
        }
        html.append("""
                <script>
                var pages = [], articles = [];
                var TextViewAPI = {
                  putTOCPages: function (p) { pages = p; },
                  putTOCArticles: function (a) { articles = articles.concat(a); },
                  dataLoadReady: function () {},
                  jumptoPage: function (i) { var e = document.getElementById('page-' + i); if (e) e.scrollIntoView(); },
                  processExternalAuth: function () { location.reload(); },
                  getTooltipElements: function () { return []; }
                };
                jwindow.pageReady();
                </script></body></html>
                """);
        return new Binary(html.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** A PNG (or WAV) reply passed through the JSON dispatcher. */
    record Binary(byte[] bytes, String type) {
        Binary(byte[] bytes) { this(bytes, "image/png"); }
    }

    private Object route(Req r) {
        String p = r.path;
        String[] s = r.seg;
        if (p.startsWith("auth/")) return new Auth(server).handle(r, s[1]);
        if (p.startsWith("images/") && p.endsWith(".pdf")) return documentPdf(p.substring(7, p.length() - 4));
        if (p.startsWith("images/page-")) return new Binary(Png.image(p.substring(7), r.qi("width", 0), r.qi("height", 0), 1200, 1800));
        if (p.startsWith("images/")) return new Binary(Png.image(p.substring(7), r.qi("width", 0), r.qi("height", 0), 0, 0));
        if (p.startsWith("docserver/")) return new Binary(Png.image(r.exchange.getRequestURI().getRawQuery(), r.qi("width", 0), r.qi("height", 0), 1200, 1800));
        if (s[0].equals("upload")) return upload(r);
        if (s[0].equals("audio") && s.length == 2) {
            if (Data.article(s[1].replace(".wav", "")) == null) throw error(404, "NotFound", "No such audio");
            return new Binary(Png.silentWav(s[1]), "audio/wav");
        }
        if (s[0].equals("radio") && s.length == 3 && s[1].equals(Data.SERVICE_NAME) && s[2].matches("\\d+_\\d+\\.mp3")) {
            Data.Article a = Data.article(s[2].substring(0, s[2].indexOf('_')));
            if (a == null) throw error(404, "NotFound", "No such audio");
            return new Binary(articleAudio(a), "audio/wav");
        }
        if (p.equals("tracking")) {
            synchronized (store) {
                store.trackingHits.add(new LinkedHashMap<>(r.query));
            }
            return null;
        }
        if (p.equals("v1/clientconfig")) return clientConfig();
        if (p.equals("v1/smartflow/config")) return smartFlowConfig();
        if (p.equals("onboarding")) return onboarding(r);
        if (p.equals("preload")) return preload();
        if (p.startsWith("v1/accounts/current/")) return account(r, p.substring("v1/accounts/current/".length()));
        if (p.equals("subscriptions/trial/eligibility")) return trialEligibility(r);
        if (p.equals("user/library/profile")) {
            Store.User u = session(r).user();
            return obj("externalId", u.externalId, "provider", u.provider);
        }
        if (p.startsWith("ExternalAuth/")) return externalAuth(r, s[1]);
        if (p.startsWith("v1/purchase/pending-order/") && s.length == 4) {
            session(r);
            return confirmStatus(s[3]);
        }
        if (p.startsWith("v1/analyticprofiles/")) return analyticProfiles(s);
        if (s[0].equals("gifts")) return gift(r, s);
        if (s[0].equals("social") || (s[0].equals("v1") && s.length > 1 && s[1].equals("social"))) return social(r, s[0].equals("v1") ? Arrays.copyOfRange(s, 1, s.length) : s);
        if (p.startsWith("v2/users/")) return userFull(r, s[2], true);
        if (s[0].equals("users")) return collections(r, s);
        if (s[0].equals("Opinions")) return opinions(r, s);
        if (s[0].equals("catalog")) return catalog(r, s);
        if (p.equals("client/route/publication/ResolveByCountryAndPublicationName")) return resolvePublication(r);
        if (s[0].equals("mynewspapers")) return myNewspapers(r, s[1]);
        if (s[0].equals("personalization")) return tags(r, p);
        if (p.equals("v1/issue/flow")) return issueFlow(r);
        if (s[0].equals("v1") && s.length > 1 && (s[1].equals("homefeed") || s[1].equals("publications") || s[1].equals("categories"))) return feeds(r, s);
        if (s[0].equals("articles") || p.startsWith("v1/articles/")) return articles(r, s);
        if (p.equals("ReadArticles/Add")) return readArticles(r);
        if (p.equals("search/GetArticles")) return searchArticles(r);
        if (p.equals("v2/search")) return searchV2(r);
        if (p.equals("search/suggestions")) return suggestions(r);
        if (s[0].equals("pagesets") && s.length == 2) return pageSet(s[1]);
        if (p.equals("v1/books")) return books(r);
        if (p.startsWith("v1/genres/")) return genres(s);
        if (p.startsWith("v1/content/") && p.endsWith("/license")) throw error(403, "Forbidden", "Book licences are not issued");
        throw error(404, "NotFound", "Unknown path: " + p);
    }

    // ---- Startup, configuration, onboarding ----

    private JsonElement clientConfig() {
        JsonArray sections = new JsonArray();
        sections.add(obj("type", "featured", "title", "Featured", "mode", "carousel", "sort", "rank", "see_all", true, "show_title", true));
        for (Data.Category c : Data.CATEGORIES) {
            sections.add(obj("type", "category", "title", c.name(), "cid", String.valueOf(c.id()), "mode", "list", "sort", "latestIssueDate",
                    "see_all", true, "show_title", true, "is_combined", false, "sub_config", obj("mode", "grid", "sort", "name")));
        }
        JsonArray menu = new JsonArray();
        for (String item : new String[]{"home", "catalog", "library", "more", "account"}) {
            menu.add(obj("type", item, "url", null, "iconName", "ic_" + item, "localizedKey", "menu_" + item, "is_folded", false));
        }
        JsonObject events = new JsonObject();
        for (String e : new String[]{"PR_Signed_In", "PR_Favorite_Added", "PR_Search_Activated"}) events.add(e, obj("isEnabled", true));
        // analyticsEvents: analytics service name -> {defaultEnabled, events{name{isEnabled}}} (app.analytics3.ConfigParser).
        return obj("analyticsEvents", obj("braze", obj("defaultEnabled", true, "events", events)), "sections", sections, "menu", menu,
                "personalization", obj("enabled", true, "limit", 5, "tagCount", Data.TAGS.size()),
                "imagesUrl", server.getImagesUrl(), "booksUrl", server.getBooksUrl(), "serviceName", Data.SERVICE_NAME);
    }

    /**
     * The smart flow config (app.article.ServiceResultMapper, SmartFlowConfig): the radio root is "baseUrl + providerId
     * in lower case + /", under which each article's audio is "articleId_version.mp3".
     */
    private JsonElement smartFlowConfig() {
        return obj("config", obj("radio", obj("baseUrl", server.getServiceUrl() + "radio/", "providerId", Data.SERVICE_NAME),
                "imageServer", obj("download", obj("url", server.getImagesUrl())), "analytics", obj("PageViewDebounceTimeout", 1000)));
    }

    /**
     * An article's audio: a tone of its own, as long as its text read at 150 words a minute (400 ms a word) and at a
     * pitch set by its id. A WAV file whatever its name says; players go by the content.
     */
    static byte[] articleAudio(Data.Article a) {
        int words = a.text().split("\\s+").length;
        return Png.toneWav(300 + (int) (a.id() % 12) * 50, words * 400);
    }

    private JsonElement onboarding(Req r) {
        Store.User u = session(r).user();
        synchronized (store) {
            if (post(r)) {
                String status = r.str("status");
                if (status == null) throw error(400, "BadRequest", "status missing");
                try {
                    u.onboardingStatus = Integer.parseInt(status);
                } catch (NumberFormatException e) {
                    throw error(400, "BadRequest", "status must be a number");
                }
                return obj();
            }
            return obj("status", u.onboardingStatus);
        }
    }

    private JsonElement preload() {
        JsonArray latest = new JsonArray();
        for (Data.Publication p : Data.PUBLICATIONS) latest.add(obj("cid", p.cid(), "issueDate", isoDate(p.latestIssue())));
        JsonArray categories = new JsonArray();
        for (Data.Category c : Data.CATEGORIES) categories.add(obj("id", c.id(), "name", c.name(), "slug", c.slug()));
        return obj("featured", Data.FEATURED, "latestIssues", latest, "categories", categories);
    }

    // ---- Account, profile, sign-in ----

    private JsonElement account(Req r, String what) {
        Store.User u = session(r).user();
        synchronized (store) {
            switch (what) {
                case "profile":
                    if (post(r)) {
                        if (!u.registered) throw error(401, "Unauthorized", "Sign in required");
                        if (r.str("firstName") != null) u.firstName = r.str("firstName");
                        if (r.str("lastName") != null) u.lastName = r.str("lastName");
                        if (r.str("nickname") != null) u.nickname = r.str("nickname");
                        if (r.str("country") != null) u.country = r.str("country");
                    }
                    return obj("accountNumber", u.accountNumber(), "userName", u.registered ? u.logonName : null, "logonName", u.logonName,
                            "email", u.logonName, "firstName", u.firstName, "lastName", u.lastName, "nickname", u.nickname,
                            "country", u.country, "isRegistered", u.registered, "profileId", u.profileId());
                case "notificationsettings":
                    if (post(r)) {
                        if (r.json().has("newsAlert") && !r.json().get("newsAlert").isJsonNull()) u.newsAlert = r.json().get("newsAlert").getAsBoolean();
                        if (r.json().has("invoiceAlert") && !r.json().get("invoiceAlert").isJsonNull()) u.invoiceAlert = r.json().get("invoiceAlert").getAsBoolean();
                    }
                    return obj("newsAlert", u.newsAlert, "invoiceAlert", u.invoiceAlert);
                case "password": {
                    if (!u.registered) throw error(401, "Unauthorized", "Sign in required");
                    String current = r.str("currentPassword"), next = r.str("newPassword");
                    if (u.password != null && !u.password.equals(current)) throw error(400, "InvalidPassword", "Current password is wrong");
                    if (next == null || next.length() < 6) throw error(400, "WeakPassword", "New password needs 6 or more characters");
                    u.password = next;
                    return obj();
                }
                case "email": {
                    if (!u.registered) throw error(401, "Unauthorized", "Sign in required");
                    String email = r.str("email");
                    if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw error(400, "InvalidEmail", "Not an e-mail address");
                    Store.User other = store.user(email);
                    if (other != null && other != u) throw error(409, "Conflict", "E-mail already in use");
                    u.logonName = email;
                    return obj("email", email);
                }
                default:
                    if (what.startsWith("creditcard/updates/") && what.split("/").length == 3) return confirmStatus(what.split("/")[2]);
                    throw error(404, "NotFound", "Unknown account path");
            }
        }
    }

    /**
     * 3-D Secure confirmation poll (pending order, card update): purchases and card updates are refused before any
     * payment, so no order or update is ever confirmed here and every poll answers "Failed".
     */
    private static JsonElement confirmStatus(String orderId) {
        if (orderId.isBlank()) throw error(400, "BadRequest", "order id missing");
        return obj("orderId", orderId, "status", "Failed", "message", "No payment was made");
    }

    private static final long ELIGIBILITY_CHECK_MILLIS = 300;

    private JsonElement trialEligibility(Req r) {
        Store.User u = session(r).user();
        // The answer comes after a short while, as a service's does, not at once.
        try {
            Thread.sleep(ELIGIBILITY_CHECK_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (store) {
            boolean eligible = u.registered && !u.trialUsed && store.activeGrants(u).isEmpty();
            return obj("isEligible", eligible, "eligible", eligible, "trialDays", Integer.parseInt(Data.CONFIG.get("trial.days")),
                    "productId", "premium.monthly");
        }
    }

    private JsonElement externalAuth(Req r, String what) {
        synchronized (store) {
            if (what.equals("GetRequestKey")) {
                String key = store.randomHex(12);
                store.externalKeys.add(key);
                return obj("Key", key);
            }
            if (what.equals("AuthorizeExtAuth")) {
                Store.User u = session(r).user();
                String key = r.str("Key");
                JsonElement data = r.json().get("Data");
                // The device step of a sign-in (ActivityHelper.authorize): the key an identity was bound to, with the
                // device model; the device is signed in as the account that identity stands for, as by auth/SignIn.
                if (key != null && data != null && data.isJsonObject() && data.getAsJsonObject().has("deviceModel")
                        && store.boundExternalKeys.containsKey(key)) {
                    JsonElement model = data.getAsJsonObject().get("deviceModel");
                    return Auth.signedIn(store, store.boundExternalKeys.remove(key), model.isJsonNull() ? null : model.getAsString());
                }
                if (key == null || !store.externalKeys.remove(key)) throw error(400, "BadRequest", "Unknown request key");
                String token = data != null && data.isJsonObject() && data.getAsJsonObject().has("token")
                        ? data.getAsJsonObject().get("token").getAsString() : null;
                if (token == null || token.isEmpty()) throw error(400, "BadRequest", "Data.token missing");
                // The identity's provider by the source the app names: Gigya's screen sets join it to the current
                // account; a Piano ID sign-in stands for the account of the Piano user its token names.
                Store.User account = u;
                if ("GIGYA".equals(data.getAsJsonObject().has("source") ? data.getAsJsonObject().get("source").getAsString() : null)) {
                    u.externalId = "ext-" + Integer.toHexString(token.hashCode());
                    u.provider = "gigya";
                } else {
                    account = pianoAccount(token);
                    if (account == null) throw error(400, "BadRequest", "The Piano ID token names no user");
                }
                store.boundExternalKeys.put(key, account);
                return obj("externalId", account.externalId, "provider", account.provider);
            }
        }
        throw error(404, "NotFound", "Unknown ExternalAuth path");
    }

    /**
     * The account a Piano ID access token stands for. The token is a JWT whose claims name the Piano user (sub,
     * email, given_name, family_name): the account that holds this Piano identity, else the registered account of
     * that e-mail, else one opened for the user. Null where the token names no user.
     */
    private Store.User pianoAccount(String token) {
        String[] parts = token.split("\\.");
        JsonObject claims;
        try {
            claims = parts.length == 3
                    ? JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject()
                    : null;
        } catch (RuntimeException e) {
            claims = null;
        }
        if (claims == null || !claims.has("sub") || !claims.has("email")) return null;
        String externalId = "ext-" + Integer.toHexString(claims.get("sub").getAsString().hashCode());
        String email = claims.get("email").getAsString();
        Store.User account = null;
        for (Store.User x : store.users) {
            if (x.registered && externalId.equals(x.externalId) && "piano".equals(x.provider)) account = x;
        }
        if (account == null) account = store.user(email);
        if (account == null) {
            account = store.newAnonymousUser();
            account.registered = true;
            account.logonName = email;
            account.firstName = claims.has("given_name") ? claims.get("given_name").getAsString() : null;
            account.lastName = claims.has("family_name") ? claims.get("family_name").getAsString() : null;
        }
        account.externalId = externalId;
        account.provider = "piano";
        return account;
    }

    /**
     * Analytic profiles (app.analytics4.AnalyticProfile): one per publication, id "pub-<cid>", type 2 (its event patterns
     * are full URLs of this server's tracking path). `{id}/app` is the profile; `issues/{cid}/{yyyyMMdd}` the array of
     * profile references {id, version} for the issue.
     */
    private JsonElement analyticProfiles(String[] s) {
        if (s.length == 4 && s[3].equals("app")) {
            Data.Publication p = s[2].startsWith("pub-") ? Data.publication(s[2].substring(4)) : null;
            if (p == null) throw error(404, "NotFound", "No such analytic profile: " + s[2]);
            JsonArray events = new JsonArray();
            for (String e : new String[]{"issue.open", "issue.download", "article.preview", "article.detailed", "pageview.preview"}) {
                events.add(obj("name", e, "pattern", server.getServiceUrl() + "tracking?tracker={trackerId}&event=" + e
                        + "&cid={cid}&date={date}"));
            }
            return obj("id", s[2], "type", 2, "trackerId", "tr-" + p.cid(), "version", 1, "config", obj("events", events));
        }
        if (s.length == 5 && s[2].equals("issues")) {
            LocalDate date = parseDate(s[4]);
            Data.Publication p = Data.publication(s[3]);
            if (p == null || !p.hasIssue(date)) throw error(404, "NotFound", "No such issue");
            JsonArray profiles = new JsonArray();
            profiles.add(obj("id", "pub-" + p.cid(), "version", 1));
            return profiles;
        }
        throw error(404, "NotFound", "Unknown analytic profile path");
    }

    private JsonElement gift(Req r, String[] s) {
        Store.User u = registered(r);
        if (s.length < 4 || !s[1].equals("campaigns") || !s[3].equals("allocategift")) throw error(404, "NotFound", "Unknown gift path");
        String code = s[2];
        if (!Arrays.asList(Data.GIFT_CODES).contains(code)) throw error(404, "NotFound", "Unknown gift campaign");
        synchronized (store) {
            if (!store.allocatedGifts.add(u.id + ":" + code)) throw error(409, "Conflict", "Gift already allocated");
        }
        return obj("status", "Allocated", "campaign", code);
    }

    // ---- Social profiles, collections, comments ----

    private JsonElement social(Req r, String[] s) {
        if (s.length >= 2 && s[1].equals("get")) {
            Data.Article a = Data.article(r.q("id", ""));
            if (a == null) throw error(404, "NotFound", "No such article");
            Store.Session session = optionalSession(r);
            Store.User u = session == null ? null : session.user();
            JsonArray cols = new JsonArray();
            synchronized (store) {
                if (u != null) for (Store.Collection c : store.collectionsOf(u)) if (c.articleIds.contains(String.valueOf(a.id()))) cols.add(obj("id", c.id, "name", c.name));
                return obj("id", String.valueOf(a.id()), "name", a.title(), "Vote", store.vote(String.valueOf(a.id()), u),
                        "LikeItVotes", store.countVotes(String.valueOf(a.id()), 1), "HateItVotes", store.countVotes(String.valueOf(a.id()), -1),
                        "PostsCount", store.commentsOf(String.valueOf(a.id())).size(), "collections", cols);
            }
        }
        if (s.length < 3 || !s[1].equals("profiles")) throw error(404, "NotFound", "Unknown social path");
        String id = s[2];
        if (id.equals("current")) {
            Store.User u = registered(r);
            if (s.length == 4 && s[3].equals("backgroundimage")) {
                String imageId = r.str("imageId");
                if (imageId == null) throw error(400, "BadRequest", "imageId missing");
                synchronized (store) {
                    u.backgroundImageId = imageId;
                }
                return obj("imageId", imageId, "transformations", r.json().get("transformations"));
            }
            id = String.valueOf(u.profileId());
        }
        if (s.length == 3 || s[3].equals("full")) return userFull(r, id, false);
        Store.Session session = optionalSession(r);
        Store.User viewer = session == null ? null : session.user();
        if (s[3].equals("feed")) {
            Store.User u;
            synchronized (store) {
                u = store.userByProfile(id);
            }
            // A user's feed: articles the user commented on or keeps in a public collection; an author's: own articles.
            java.util.LinkedHashSet<String> ids = new java.util.LinkedHashSet<>();
            synchronized (store) {
                if (u != null) {
                    for (int i = store.comments.size() - 1; i >= 0; i--) {
                        Store.Comment c = store.comments.get(i);
                        if (c.author == u && !c.deleted) ids.add(c.articleId);
                    }
                    for (Store.Collection c : store.collectionsOf(u)) if (c.isPublic || u == viewer) ids.addAll(c.articleIds);
                } else {
                    String author = id;
                    for (Data.Article a : newestFirst(x -> String.valueOf(x.authorId()).equals(author))) ids.add(String.valueOf(a.id()));
                }
            }
            List<JsonObject> all = new ArrayList<>();
            for (String articleId : ids) all.add(obj("Type", 1, "Id", articleId));
            if (u == null && Data.author(parseInt(id)) == null) throw error(404, "NotFound", "No such profile");
            int offset = fromToken(r.q("token")), size = r.qi("pageSize", 20);
            List<JsonObject> pg = page(all, offset, size);
            return obj("FeedItems", pg, "Items", pg, "Token", toToken(offset + pg.size(), all.size()));
        }
        // followers / follows / any other stats resource: no follow data is kept, so every list is empty.
        if (Data.author(parseInt(id)) == null) {
            synchronized (store) {
                if (store.userByProfile(id) == null) throw error(404, "NotFound", "No such profile");
            }
        }
        // Under "info": what JsonMappers.INFO hands to FollowStats.parse.
        return obj("info", obj("Followers", new JsonArray(), "FollowersTotal", 0, "FollowersOtherCount", 0,
                "Follows", new JsonArray(), "FollowsTotal", 0, "FollowsOtherCount", 0, "IsFollowing", false));
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JsonElement userFull(Req r, String id, boolean camel) {
        Store.Session session = optionalSession(r);
        Store.User viewer = session == null ? null : session.user();
        Store.User u;
        synchronized (store) {
            u = id.equals("current") && viewer != null ? viewer : store.userByProfile(id);
        }
        if (u != null) return userProfile(u, viewer, camel);
        Data.Author a = Data.author(parseInt(id));
        if (a != null) return authorProfile(a, camel);
        throw error(404, "NotFound", "No such profile");
    }

    /** users/current/collections[...] (own collections) and users/{profileId}/collections/{id}/items (listing). */
    private JsonElement collections(Req r, String[] s) {
        if (s.length < 3 || !s[2].equals("collections") && !s[2].equals("bookmarks")) throw error(404, "NotFound", "Unknown users path");
        Store.Session session = optionalSession(r);
        Store.User viewer = session == null ? null : session.user();
        synchronized (store) {
            Store.User owner = s[1].equals("current") ? viewer : store.userByProfile(s[1]);
            if (s[1].equals("current") && (viewer == null || !viewer.registered)) throw error(401, "Unauthorized", "Sign in required");
            // A publication's owner profile (catalog/publications/{cid}/owner) keeps a collection for each section of
            // the publication that has articles, after its latest news.
            if (owner == null && s.length == 3 && !post(r) && s[2].equals("collections")) {
                for (Data.Publication pub : Data.PUBLICATIONS) {
                    if (!String.valueOf(7000 + pub.id()).equals(s[1])) continue;
                    JsonArray list = new JsonArray();
                    // Its "latest-news" collection (all of the publication's articles) comes first when it has any.
                    if (Data.ARTICLES.stream().anyMatch(a -> a.cid().equals(pub.cid()))) list.add(obj("id", "latest-news",
                            "name", "Latest news", "title", "Latest news", "type", 2, "isPublic", true));
                    for (String section : pub.sections()) {
                        long count = Data.ARTICLES.stream().filter(a -> a.cid().equals(pub.cid()) && a.section().equals(section)).count();
                        if (count > 0) list.add(obj("id", section.toLowerCase(Locale.ROOT), "name", section, "title", section,
                                "type", 2, "isPublic", true, "count", count));
                    }
                    return obj("collections", list);
                }
            }
            // The owner profile's "latest-news" collection lists the publication's own articles; a section's collection
            // the articles of that section.
            if (owner == null && s.length == 5 && !post(r) && s[4].equals("items")) {
                for (Data.Publication pub : Data.PUBLICATIONS) {
                    if (!String.valueOf(7000 + pub.id()).equals(s[1])) continue;
                    List<String> ids = new ArrayList<>();
                    for (Data.Article a : Data.ARTICLES) {
                        if (a.cid().equals(pub.cid()) && (s[3].equals("latest-news") || a.section().toLowerCase(Locale.ROOT).equals(s[3]))) ids.add(String.valueOf(a.id()));
                    }
                    return collectionItems(r, s[3], ids);
                }
            }
            if (owner == null) throw error(404, "NotFound", "No such user");
            if (s[2].equals("bookmarks")) return collectionItems(r, store.bookmarks(owner));
            if (s.length == 3) {
                if (post(r)) {
                    requireOwner(owner, viewer);
                    String title = r.str("title") != null ? r.str("title") : r.str("name");
                    if (title == null || title.isBlank()) throw error(400, "BadRequest", "title missing");
                    Store.Collection c = store.newCollection(owner, title, Boolean.parseBoolean(r.str("is_public") != null ? r.str("is_public") : r.str("isPublic")));
                    return collectionJson(c);
                }
                JsonArray list = new JsonArray();
                if (owner == viewer) store.bookmarks(owner);
                for (Store.Collection c : store.collectionsOf(owner)) if (c.isPublic || owner == viewer) list.add(collectionJson(c));
                return obj("collections", list);
            }
            // "readlater" is the id the app gives the bookmarks collection (ReadLaterFeedFactory).
            Store.Collection c = s[3].equals("readlater") ? store.bookmarks(owner) : store.collections.get(s[3]);
            if (c == null || c.owner != owner || (!c.isPublic && owner != viewer)) throw error(404, "NotFound", "No such collection");
            String action = s.length > 4 ? s[4] : "";
            if (action.isEmpty()) {
                if (post(r)) {
                    requireOwner(owner, viewer);
                    if (r.str("title") != null) c.name = r.str("title");
                    if (r.str("is_public") != null) c.isPublic = Boolean.parseBoolean(r.str("is_public"));
                }
                return collectionJson(c);
            }
            if (action.equals("delete")) {
                requireOwner(owner, viewer);
                store.collections.remove(c.id);
                return obj();
            }
            if (action.equals("items")) {
                if (s.length > 6 && s[6].equals("delete")) {
                    requireOwner(owner, viewer);
                    if (!c.articleIds.remove(s[5])) throw error(404, "NotFound", "Article not in collection");
                    return collectionJson(c);
                }
                if (post(r)) {
                    requireOwner(owner, viewer);
                    String articleId = r.str("article_id") != null ? r.str("article_id") : r.str("articleId");
                    if (Data.article(articleId == null ? "" : articleId) == null) throw error(404, "NotFound", "No such article");
                    c.articleIds.remove(articleId);
                    c.articleIds.add(0, articleId);
                    return collectionJson(c);
                }
                return collectionItems(r, c);
            }
        }
        throw error(404, "NotFound", "Unknown collection path");
    }

    private static void requireOwner(Store.User owner, Store.User viewer) {
        if (owner != viewer) throw error(403, "Forbidden", "Not your collection");
    }

    /** type: 1 the owner's "Read later" (the bookmarks collection, Store.bookmarks), 2 a collection the owner made. */
    static JsonObject collectionJson(Store.Collection c) {
        return obj("id", c.id, "name", c.name, "title", c.name, "type", "Read later".equals(c.name) ? 1 : 2,
                "isPublic", c.isPublic, "count", c.articleIds.size());
    }

    private JsonElement collectionItems(Req r, Store.Collection c) {
        return collectionItems(r, c.id, c.articleIds);
    }

    private JsonElement collectionItems(Req r, String collectionId, List<String> articleIds) {
        int offset = fromToken(r.q("startToken")), limit = r.qi("limit", 18);
        List<String> pg = page(articleIds, offset, limit);
        JsonArray items = new JsonArray();
        for (String id : pg) items.add(obj("Type", 1, "type", 1, "Id", id, "id", id, "ArticleId", id, "CollectionId", collectionId));
        return obj("Items", items, "Meta", obj("LastToken", toToken(offset + pg.size(), articleIds.size()), "TotalCount", articleIds.size()));
    }

    /**
     * `Opinions?webname=`: the opinion (lower-case keys, app opinion.Opinion) with its first page as OpinionArticlesLoader
     * reads it (OpinionId, Tags, FeaturedComment (null when none), Articles = article ids); `Opinions/{id}/articles`:
     * ArticleIds (plus the Articles themselves) from the 1-based startIndex.
     */
    private JsonElement opinions(Req r, String[] s) {
        Data.Opinion o = null;
        if (s.length == 1 && post(r)) o = newOpinion(r);
        List<Data.Opinion> all = new ArrayList<>(Data.OPINIONS);
        synchronized (store) {
            all.addAll(store.opinions);
        }
        for (Data.Opinion x : all) {
            if (o != null) break;
            if (s.length == 1 ? x.webname().equalsIgnoreCase(r.q("webname", "")) : String.valueOf(x.id()).equals(s[1])) o = x;
        }
        if (o == null) throw error(404, "NotFound", "No such opinion");
        Store.Session session = optionalSession(r);
        Store.User u = session == null ? null : session.user();
        List<Long> ids = new ArrayList<>();
        for (long id : o.articles()) ids.add(id);
        JsonObject featured = null;
        // The opinion's leaderboard (LeaderboardItem): its commenters, those with the most comments first (Leaders)
        // and the latest to join first (RecentlyJoined).
        Map<Store.User, Integer> counts = new LinkedHashMap<>();
        synchronized (store) {
            for (Store.Comment c : store.comments) if (!c.deleted && c.opinionId != null && c.opinionId == o.id()) {
                featured = commentJson(c);
                counts.merge(c.author, 1, Integer::sum);
            }
        }
        List<Store.User> joined = new ArrayList<>(counts.keySet());
        List<Store.User> leading = new ArrayList<>(joined);
        leading.sort((a, b) -> counts.get(b) - counts.get(a));
        java.util.Collections.reverse(joined);
        JsonArray recentlyJoined = new JsonArray(), leaders = new JsonArray();
        for (Store.User x : joined) recentlyJoined.add(userProfile(x, u, false));
        for (Store.User x : leading) leaders.add(userProfile(x, u, false));
        JsonArray tags = new JsonArray();
        for (long id : o.articles()) for (int t : Data.article(String.valueOf(id)).tags()) tags.add(Data.tag(t).name());
        if (s.length == 1) {
            List<String> first = new ArrayList<>();
            for (long id : page(ids, 0, 20)) first.add(String.valueOf(id));
            return obj("opinionid", o.id(), "webname", o.webname(), "text", o.text(), "numberoffollowers", o.followers(),
                    "numberofvisiblefollowers", o.followers(), "followedbycurrentuser", false,
                    "OpinionId", o.id(), "Tags", tags, "FeaturedComment", featured, "Articles", first,
                    "RecentlyJoined", recentlyJoined, "Leaders", leaders);
        }
        int offset = Math.max(0, r.qi("startIndex", 1) - 1), size = r.qi("pageSize", 20);
        JsonArray articles = new JsonArray();
        List<Long> pg = page(ids, offset, size);
        for (long id : pg) articles.add(articleJson(Data.article(String.valueOf(id)), u, null));
        return obj("ArticleIds", pg, "Articles", articles, "FeaturedComment", featured, "OpinionId", o.id(), "Tags", tags);
    }

    // ---- Catalog, publications, my newspapers ----

    private List<Data.Publication> filterPublications(Req r) {
        String q = r.q("q", "").toLowerCase(Locale.ROOT);
        // "language" is the app's own language, sent with every request: no filter on the titles' language.
        String country = r.q("country"), category = r.q("category"), type = r.q("type");
        List<Data.Publication> list = new ArrayList<>();
        for (Data.Publication p : Data.PUBLICATIONS) {
            if (!q.isEmpty() && !p.name().toLowerCase(Locale.ROOT).contains(q) && !p.cid().equals(q)) continue;
            if (country != null && !country.isEmpty() && !p.country().equalsIgnoreCase(country)) continue;
            if (type != null && !type.isEmpty() && !type.toLowerCase(Locale.ROOT).startsWith(p.type().toLowerCase(Locale.ROOT))) continue;
            if (category != null && !category.isEmpty()) {
                Data.Category c = Data.category(category);
                if (c == null || !Data.inCategory(p, c.id())) continue;
            }
            list.add(p);
        }
        return list;
    }

    private JsonElement catalog(Req r, String[] s) {
        String p = r.path;
        if (p.equals("catalog/publications")) {
            List<Data.Publication> list = filterPublications(r);
            String order = r.q("orderBy", "name asc");
            String q = r.q("q", "").toLowerCase(Locale.ROOT);
            if (order.startsWith("latestIssueDate")) list.sort(Comparator.comparing(Data.Publication::latestIssue).reversed().thenComparing(Data.Publication::name));
            else if (order.startsWith("searchrank")) list.sort(Comparator.comparing((Data.Publication x) -> !x.name().toLowerCase(Locale.ROOT).startsWith(q)).thenComparing(Data.Publication::name));
            else list.sort(Comparator.comparing(Data.Publication::name));
            int offset = r.qi("offset", 0), limit = r.qi("limit", 20);
            JsonArray items = new JsonArray();
            for (Data.Publication x : page(list, offset, limit)) items.add(publicationJson(x));
            return obj("items", items, "meta", meta(list.size(), offset, limit));
        }
        if (s.length == 4 && s[1].equals("publications")) {
            Data.Publication pub = Data.publication(s[2]);
            if (pub == null) throw error(404, "NotFound", "No such publication");
            if (s[3].equals("mastheads")) return mastheads(pub);
            if (s[3].equals("owner")) {
                return obj("ProfileId", 7000 + pub.id(), "ProfileName", pub.name(), "Nickname", pub.slug(),
                        "PhotoUrl", server.getImagesUrl() + "masthead-" + pub.cid() + "-color", "Location", pub.country(),
                        "IsCurrentUser", false, "FollowedByCurrentUser", false, "IsProfilePrivate", false);
            }
        }
        if (p.startsWith("catalog/v1/documents/")) {
            String id = s[3];
            for (Data.Publication pub : Data.PUBLICATIONS) {
                for (LocalDate d : pub.issueDates()) if (String.valueOf(documentId(pub.cid(), d)).equals(id)) return document(pub, d);
            }
            throw error(404, "NotFound", "No such document");
        }
        if (p.equals("catalog/v1/featured") || p.equals("catalog/v1/featured/hotspot")) {
            boolean hotspot = p.endsWith("hotspot");
            String[] cids = hotspot ? Data.HOTSPOT : Data.FEATURED;
            int limit = r.qi("limit", 20), offset = r.qi("offset", 0);
            List<JsonObject> all = new ArrayList<>();
            int rank = 1;
            for (String cid : cids) {
                Data.Publication pub = Data.publication(cid);
                all.add(obj("type", "Publication", "id", pub.cid(), "data", featuredPublication(pub, rank++)));
            }
            if (hotspot) {
                Data.Publication pub = Data.publication(cids[0]);
                all.add(obj("type", "Document", "id", String.valueOf(documentId(pub.cid(), pub.latestIssue())), "data", document(pub, pub.latestIssue())));
            }
            return obj("items", page(all, offset, limit), "meta", meta(all.size(), offset, limit));
        }
        if (p.equals("catalog/navigationpath")) return navigationPath(r.q("pathUri", ""));
        throw error(404, "NotFound", "Unknown catalog path: " + p);
    }

    private JsonElement navigationPath(String pathUri) {
        JsonArray out = new JsonArray();
        for (String part : pathUri.toLowerCase(Locale.ROOT).split("[/?&=]")) {
            if (part.isEmpty()) continue;
            for (Data.Publication p : Data.PUBLICATIONS) {
                if (p.slug().equals(part) || p.cid().equals(part)) {
                    out.add(obj("itemType", "Publication", "root", obj("name", "Publications"), "item", obj("cid", p.cid(), "name", p.name())));
                    return out;
                }
            }
            for (Data.Country c : Data.COUNTRIES) {
                if (c.iso().equals(part) || c.name().toLowerCase(Locale.ROOT).replace(' ', '-').equals(part)) {
                    out.add(obj("itemType", "Country", "root", obj("name", "Countries"), "item", obj("iso", c.iso(), "name", c.name())));
                }
            }
            for (Data.Language l : Data.LANGUAGES) {
                if (l.name().toLowerCase(Locale.ROOT).equals(part)) {
                    out.add(obj("itemType", "Language", "root", obj("name", "Languages"), "item", obj("iso", l.iso(), "name", l.name())));
                }
            }
            if (part.equals("newspapers") || part.equals("magazines")) {
                out.add(obj("itemType", "PublicationType", "root", obj("name", "PublicationTypes"),
                        "item", obj("name", part.equals("newspapers") ? "Newspapers" : "Magazines")));
            }
            Data.Category c = Data.category(part);
            if (c != null) out.add(obj("itemType", "Category", "root", obj("name", "BaseContentCatalog"), "item", obj("id", c.id(), "name", c.slug())));
        }
        if (out.isEmpty()) throw error(404, "NotFound", "Nothing matches " + pathUri);
        return out;
    }

    private JsonElement resolvePublication(Req r) {
        String country = r.q("country", ""), name = r.q("publication", "").toLowerCase(Locale.ROOT);
        for (Data.Publication p : Data.PUBLICATIONS) {
            boolean countryOk = country.isEmpty() || p.country().equalsIgnoreCase(country);
            if (countryOk && (p.slug().equals(name) || p.name().toLowerCase(Locale.ROOT).equals(name.replace('-', ' ')))) return obj("CID", p.cid());
        }
        throw error(404, "NotFound", "No such publication");
    }

    private JsonElement myNewspapers(Req r, String what) {
        Store.User u = session(r).user();
        synchronized (store) {
            if (what.equals("GetMyNewspapers")) return el(new ArrayList<>(u.myNewspapers));
            String cid = r.q("cid", "");
            if (Data.publication(cid) == null) throw error(404, "NotFound", "No such publication: " + cid);
            if (what.equals("AddByCid")) u.myNewspapers.add(cid);
            else if (what.equals("DeleteMyNewspaper")) u.myNewspapers.remove(cid);
            else throw error(404, "NotFound", "Unknown mynewspapers path");
            return obj("status", "ok", "cids", new ArrayList<>(u.myNewspapers));
        }
    }

    private JsonElement tags(Req r, String p) {
        if (p.equals("personalization/v1/tags/search")) {
            String q = r.q("query", "").toLowerCase(Locale.ROOT);
            List<JsonObject> all = new ArrayList<>();
            for (Data.Tag t : Data.TAGS) if (t.name().toLowerCase(Locale.ROOT).contains(q)) all.add(tagJson(t));
            int offset = r.qi("offset", 0), limit = r.qi("limit", 20);
            return obj("items", page(all, offset, limit), "meta", meta(all.size(), offset, limit));
        }
        if (p.equals("personalization/v1/tags/recommend")) {
            JsonObject body = r.json();
            List<Integer> selected = ints(body.get("selectedTags")), shown = ints(body.get("displayedTags"));
            int limit = body.has("limit") ? body.get("limit").getAsInt() : 5;
            // Tags that share articles with the selected ones come first, then the rest; shown and selected ones are left out.
            List<Data.Tag> list = new ArrayList<>();
            for (Data.Tag t : Data.TAGS) if (!selected.contains(t.id()) && !shown.contains(t.id())) list.add(t);
            list.sort(Comparator.comparing((Data.Tag t) -> -related(t.id(), selected)).thenComparing(Data.Tag::id));
            JsonArray out = new JsonArray();
            for (Data.Tag t : page(list, 0, limit)) out.add(tagJson(t));
            return obj("recommendedTags", out);
        }
        if (p.equals("personalization/v1/user/tags")) {
            Store.User u = session(r).user();
            synchronized (store) {
                if (post(r)) {
                    u.tags.clear();
                    for (int id : ints(r.json().get("tags"))) if (Data.tag(id) != null) u.tags.add(id);
                }
                JsonArray out = new JsonArray();
                for (int id : u.tags) out.add(tagJson(Data.tag(id)));
                return out;
            }
        }
        throw error(404, "NotFound", "Unknown personalization path");
    }

    static JsonObject tagJson(Data.Tag t) {
        return obj("id", t.id(), "displayName", t.name(), "name", t.name(), "weight", 1.0, "imageId", "tag-" + t.id());
    }

    static List<Integer> ints(JsonElement e) {
        List<Integer> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsInt());
        return out;
    }

    static int related(int tag, List<Integer> selected) {
        int n = 0;
        for (Data.Article a : Data.ARTICLES) {
            boolean has = Arrays.stream(a.tags()).anyMatch(t -> t == tag);
            if (has) for (int t : a.tags()) if (selected.contains(t)) n++;
        }
        return n;
    }

    // ---- Home feed, articles, search ----

    private JsonElement feeds(Req r, String[] s) {
        Store.Session session = optionalSession(r);
        Store.User u = session == null ? null : session.user();
        String p = r.path;
        if (p.equals("v1/homefeed/token")) {
            // The account's home feed start: the token it last saved (POST), else the feed's beginning.
            synchronized (store) {
                if (post(r)) {
                    String token = r.str("token");
                    fromToken(token);
                    if (u == null) throw error(401, "Unauthorized", "Access token required");
                    u.homeFeedToken = token == null ? "t0" : token;
                }
                return obj("token", u == null || u.homeFeedToken == null ? "t0" : u.homeFeedToken);
            }
        }
        if (p.equals("v1/homefeed/items")) {
            List<Data.Article> all = newestFirst(a -> true);
            String inject = r.q("injectArticleId");
            if (inject != null && Data.article(inject) != null) {
                all.remove(Data.article(inject));
                all.add(0, Data.article(inject));
            }
            int limit = r.qi("limit", 10), direction = r.qi("direction", 1);
            int at = fromToken(r.q("token"));
            int from = direction < 0 ? Math.max(0, at - limit) : at;
            int to = direction < 0 ? at : Math.min(all.size(), at + limit);
            List<Data.Article> pg = from >= to ? List.of() : all.subList(from, to);
            JsonArray related = new JsonArray();
            if (!pg.isEmpty()) for (Data.Article a : similar(pg.get(0))) related.add(String.valueOf(a.id()));
            return obj("items", feedItems(pg, u), "meta", obj("firstToken", "t" + from,
                    "lastToken", toToken(to, all.size()), "totalCount", all.size()), "relatedStories", related);
        }
        if (p.equals("v1/publications/feed/latest-news")) {
            List<Data.Article> all = newestFirst(a -> true);
            int offset = fromToken(r.q("token")), limit = r.qi("limit", 18);
            List<Data.Article> pg = page(all, offset, limit);
            return obj("items", feedItems(pg, u), "meta", obj("lastToken", toToken(offset + pg.size(), all.size()), "totalCount", all.size()));
        }
        if (s.length >= 4 && s[1].equals("categories")) {
            Data.Category c = Data.category(s[2]);
            // An interest opens as a section too: the id of a tag answers the articles that carry it.
            Data.Tag t = c == null && s[2].matches("\\d+") ? Data.tag(Integer.parseInt(s[2])) : null;
            if (c == null && t == null) throw error(404, "NotFound", "No such category");
            String locale = s.length >= 6 && s[3].equals("locales") ? s[4] : null;
            List<Data.Article> all = newestFirst(a -> (c != null ? Data.inCategory(a.publication(), c.id())
                    : Arrays.stream(a.tags()).anyMatch(id -> id == t.id()))
                    && (locale == null || locale.toLowerCase(Locale.ROOT).startsWith(a.language())));
            int offset = r.qi("offset", 0), limit = r.qi("limit", 20);
            return obj("items", feedItems(page(all, offset, limit), u), "meta", meta(all.size(), offset, limit));
        }
        throw error(404, "NotFound", "Unknown feed path");
    }

    private JsonElement articles(Req r, String[] s) {
        Store.Session session = optionalSession(r);
        Store.User u = session == null ? null : session.user();
        String p = r.path;
        if (p.startsWith("v1/articles/")) {
            Data.Article a = Data.article(s[2]);
            if (a == null) throw error(404, "NotFound", "No such article");
            return articleJson(a, u, null);
        }
        if (p.equals("articles/GetItems")) {
            JsonArray out = new JsonArray(), deleted = new JsonArray();
            for (String id : r.q("articles", "").split(",")) {
                if (id.isBlank()) continue;
                Data.Article a = Data.article(id.trim());
                if (a == null) deleted.add(id.trim());
                else out.add(articleJson(a, u, null));
            }
            return obj("Articles", out, "Deleted", deleted, "Total", out.size(), "Id", r.q("socialProfileId"));
        }
        if (p.equals("articles/GetArticle")) {
            Data.Article a = Data.article(r.q("key", ""));
            if (a == null) throw error(404, "NotFound", "No such article");
            String lng = r.q("lng");
            if (lng != null && !lng.isEmpty() && !Arrays.asList(Translation.LANGUAGES).contains(lng.toLowerCase(Locale.ROOT))) {
                throw error(400, "BadRequest", "No translation into " + lng);
            }
            return articleJson(a, u, lng);
        }
        if (s.length >= 3 && s[2].equals("similars")) {
            Data.Article a = Data.article(s[1]);
            if (a == null) throw error(404, "NotFound", "No such article");
            List<Data.Article> all = similar(a);
            int offset = r.qi("offset", 0), limit = r.qi("limit", 20);
            List<Data.Article> pg = page(all, offset, limit);
            // Items {Id, Type}: SimilarFeedProvider's page (DispatchFunction), whose articles it then reads by id (articles/GetItems).
            List<JsonObject> refs = new ArrayList<>();
            JsonArray articles = new JsonArray();
            for (Data.Article x : pg) {
                refs.add(obj("Id", String.valueOf(x.id()), "Type", 1));
                articles.add(articleJson(x, u, null));
            }
            return obj("items", feedItems(pg, u), "Items", refs, "Articles", articles, "meta", meta(all.size(), offset, limit));
        }
        if (s.length >= 3) return articleSocial(r, s);
        throw error(404, "NotFound", "Unknown articles path");
    }

    /** articles/{id}/comments[/{postId}/delete|report], articles/{id}/vote, articles/{id}/bookmark[/delete]. */
    private JsonElement articleSocial(Req r, String[] s) {
        Data.Article a = Data.article(s[1]);
        if (a == null) throw error(404, "NotFound", "No such article");
        String articleId = String.valueOf(a.id());
        if (s[2].equals("comments") && s.length == 3 && !post(r)) {
            synchronized (store) {
                List<Store.Comment> all = store.commentsOf(articleId);
                int offset = r.qi("offset", 0), limit = r.qi("limit", 20);
                JsonArray posts = new JsonArray();
                for (Store.Comment c : page(all, offset, limit)) posts.add(commentJson(c));
                return obj("Posts", posts, "PostsCount", all.size());
            }
        }
        Store.User u = registered(r);
        synchronized (store) {
            switch (s[2]) {
                case "comments": {
                    if (s.length == 3) {
                        String text = r.str("text");
                        if (text == null || text.isBlank()) throw error(400, "BadRequest", "text missing");
                        Store.Comment c = new Store.Comment();
                        c.id = store.nextComment++;
                        c.articleId = articleId;
                        c.author = u;
                        c.text = text;
                        c.subject = r.str("subject");
                        c.method = r.str("method");
                        c.issueId = r.str("issue_id");
                        c.attachments = r.str("attachments");
                        String parent = r.str("parent_comment_id");
                        if (parent != null && !parent.isEmpty()) {
                            c.parentId = Long.parseLong(parent);
                            boolean found = false;
                            for (Store.Comment x : store.commentsOf(articleId)) if (x.id == c.parentId) found = true;
                            if (!found) throw error(404, "NotFound", "No such parent comment");
                        }
                        String opinion = r.str("opinion_id");
                        if (opinion != null && !opinion.isEmpty()) c.opinionId = Long.parseLong(opinion);
                        c.createdAt = System.currentTimeMillis() / 1000;
                        store.comments.add(c);
                        return commentJson(c);
                    }
                    Store.Comment c = null;
                    for (Store.Comment x : store.commentsOf(articleId)) if (String.valueOf(x.id).equals(s[3])) c = x;
                    if (c == null) throw error(404, "NotFound", "No such comment");
                    String action = s.length > 4 ? s[4] : "";
                    if (action.equals("delete")) {
                        if (c.author != u) throw error(403, "Forbidden", "Not your comment");
                        c.deleted = true;
                        return obj();
                    }
                    if (action.equals("report")) {
                        c.reports++;
                        return obj("Reports", c.reports);
                    }
                    return commentJson(c);
                }
                case "vote": {
                    String v = r.str("vote");
                    int vote = v == null ? -2 : parseInt(v);
                    if (vote < -1 || vote > 1) throw error(400, "BadRequest", "vote must be -1, 0 or 1");
                    store.votes.computeIfAbsent(articleId, k -> new java.util.HashMap<>()).put(u.id, vote);
                    return obj("Vote", vote, "LikeItVotes", store.countVotes(articleId, 1), "HateItVotes", store.countVotes(articleId, -1));
                }
                case "bookmark": {
                    Store.Collection c = store.bookmarks(u);
                    if (s.length > 3 && s[3].equals("delete")) {
                        if (!c.articleIds.remove(articleId)) throw error(404, "NotFound", "Not bookmarked");
                        return obj();
                    }
                    c.articleIds.remove(articleId);
                    c.articleIds.add(0, articleId);
                    return obj("BookmarkId", c.id);
                }
                default:
                    throw error(404, "NotFound", "Unknown article path");
            }
        }
    }

    private JsonElement readArticles(Req r) {
        Store.User u = session(r).user();
        if (r.body.length == 0) throw error(400, "BadRequest", "Empty statistics");
        r.json();
        synchronized (store) {
            u.readStats.add(r.bodyText());
        }
        return null;
    }

    static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        String plain = java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        for (String w : plain.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    /** Articles holding every query word, filtered by author, languages, countries, titles and dates. */
    static List<Data.Article> search(String query, String author, String languages, String countries, String cids,
                                     LocalDate from, LocalDate to, boolean byDate) {
        List<String> q = words(query == null ? "" : query);
        List<Data.Article> out = new ArrayList<>();
        for (Data.Article a : Data.ARTICLES) {
            List<String> text = words(a.text() + " " + a.author().name());
            if (!text.containsAll(q)) continue;
            if (author != null && !author.isBlank() && !a.author().name().toLowerCase(Locale.ROOT).contains(author.toLowerCase(Locale.ROOT))) continue;
            if (!listHas(languages, a.language()) || !listHas(countries, a.publication().country()) || !listHas(cids, a.cid())) continue;
            if (from != null && a.date().isBefore(from) || to != null && a.date().isAfter(to)) continue;
            out.add(a);
        }
        Comparator<Data.Article> relevance = Comparator.comparing((Data.Article a) -> {
            List<String> text = words(a.title());
            int n = 0;
            for (String w : q) if (text.contains(w)) n++;
            return -n;
        });
        out.sort(byDate ? Comparator.comparing(Data.Article::date).reversed().thenComparing(Data.Article::id)
                : relevance.thenComparing(Comparator.comparing(Data.Article::date).reversed()).thenComparing(Data.Article::id));
        return out;
    }

    static boolean listHas(String list, String value) {
        if (list == null || list.isBlank()) return true;
        for (String x : list.split(",")) if (x.trim().equalsIgnoreCase(value)) return true;
        return false;
    }

    private JsonElement searchArticles(Req r) {
        Store.Session session = optionalSession(r);
        Store.User u = session == null ? null : session.user();
        LocalDate from = parseDate(r.q("StartDate")), to = parseDate(r.q("StopDate"));
        String range = r.q("Range", "Anytime");
        if (from == null && !range.equalsIgnoreCase("Anytime")) {
            from = switch (range.toLowerCase(Locale.ROOT)) {
                case "today" -> Data.TODAY;
                case "lastweek", "week" -> Data.TODAY.minusDays(7);
                case "lastmonth", "month" -> Data.TODAY.minusMonths(1);
                default -> null;
            };
        }
        List<Data.Article> all = search(r.q("SearchText"), r.q("searchAuthor"), r.q("Languages"), r.q("Countries"), r.q("Newspapers"),
                from, to, r.q("OrderBy", "Relevance").equalsIgnoreCase("Date"));
        int offset = r.qi("RowNumber", 0), size = r.qi("PageSize", 20);
        JsonArray articles = new JsonArray(), items = new JsonArray();
        for (Data.Article a : page(all, offset, size)) {
            articles.add(articleJson(a, u, null));
            items.add(obj("RegionId", String.valueOf(a.id()), "Id", String.valueOf(a.id()), "ArticleId", String.valueOf(a.id()), "Type", 1));
        }
        return obj("Articles", articles, "Items", items, "RegionId", null, "Total", all.size());
    }

    private JsonElement searchV2(Req r) {
        Store.Session session = optionalSession(r);
        Store.User u = session == null ? null : session.user();
        LocalDate from = parseDate(r.q("StartDate")), to = parseDate(r.q("EndDate"));
        List<Data.Article> all = search(r.q("Query"), r.q("Author"), r.q("Languages"), r.q("Countries"), r.q("Newspapers"),
                from, to, r.q("SortOrder", "Relevance").toLowerCase(Locale.ROOT).contains("date"));
        int offset = fromToken(r.q("ContinuationToken")), limit = r.qi("Limit", 20);
        List<Data.Article> pg = page(all, offset, limit);
        // items = article objects (SearchResponseParser hands each to ArticleParser); continuationToken = the next offset, a number.
        JsonArray items = new JsonArray();
        for (Data.Article a : pg) items.add(articleJson(a, u, null));
        return obj("items", items, "continuationToken", Math.min(offset + pg.size(), all.size()),
                "queryTokens", words(r.q("Query", "")), "totalCount", all.size());
    }

    /** Texts to suggest for what is typed so far: article and publication titles that start with it, then those that contain it. */
    private JsonElement suggestions(Req r) {
        String q = r.q("query", "").trim().toLowerCase(Locale.ROOT);
        List<String> names = new ArrayList<>();
        for (Data.Article a : Data.ARTICLES) names.add(a.title());
        for (Data.Publication p : Data.PUBLICATIONS) names.add(p.name());
        List<String> out = new ArrayList<>();
        for (String n : names) if (n.toLowerCase(Locale.ROOT).startsWith(q) && !out.contains(n)) out.add(n);
        for (String n : names) if (n.toLowerCase(Locale.ROOT).contains(q) && !out.contains(n)) out.add(n);
        JsonArray items = new JsonArray();
        for (String n : out.subList(0, Math.min(out.size(), r.qi("limit", 8)))) items.add(n);
        return obj("items", items);
    }

    // ---- Books, uploads and the other requests ----

    private JsonElement books(Req r) {
        String q = r.q("q", "").toLowerCase(Locale.ROOT);
        int genre = r.qi("genreId", 0);
        List<Data.Book> list = new ArrayList<>();
        for (Data.Book b : Data.BOOKS) {
            if (!q.isEmpty() && !(b.title() + " " + b.author() + " " + b.description()).toLowerCase(Locale.ROOT).contains(q)) continue;
            if (genre != 0 && Arrays.stream(b.genres()).noneMatch(g -> g == genre)) continue;
            list.add(b);
        }
        int offset = r.qi("offset", 0), limit = r.qi("limit", 20);
        JsonArray items = new JsonArray();
        for (Data.Book b : page(list, offset, limit)) items.add(bookJson(b));
        return obj("items", items, "meta", meta(list.size(), offset, limit));
    }

    private JsonElement genres(String[] s) {
        int parent;
        if (s.length == 3 && s[2].equals("roots")) parent = 0;
        else if (s.length == 4 && s[3].equals("genres")) {
            parent = parseInt(s[2]);
            if (Data.GENRES.stream().noneMatch(g -> g.id() == parent)) throw error(404, "NotFound", "No such genre");
        } else throw error(404, "NotFound", "Unknown genres path");
        JsonArray out = new JsonArray();
        for (Data.Genre g : Data.GENRES) if (g.parent() == parent) out.add(genreJson(g));
        return out;
    }

    private JsonElement upload(Req r) {
        if (!r.method.equals("POST")) throw error(400, "BadRequest", "Upload needs POST");
        if (r.body.length == 0) throw error(400, "BadRequest", "Empty upload");
        if (r.seg.length > 1) {
            session(r);
            String fileId = r.header("X-File-Identifier");
            String id = r.seg[1] + "-" + (fileId == null ? "file" : fileId);
            synchronized (store) {
                store.uploads.put(id, r.body);
            }
            return obj("fileId", id);
        }
        String id = "up-" + Integer.toHexString(new String(r.body, StandardCharsets.UTF_8).hashCode());
        synchronized (store) {
            store.uploads.put(id, r.body);
        }
        return obj("id", id);
    }

    /**
     * A promoted page set (PageSetApi.fetchPageSet of a PromoItem's link, relative to the service root): the id is the
     * issue id, the set is that issue's pages. "issue" is the title's cid, which IssueMapper hands to IssueApi.getIssue;
     * id, pageSetId and pages{id (page image id), text (issue date)} are what PromoData reads from a promo.
     */
    private JsonElement pageSet(String id) {
        for (Data.Publication pub : Data.PUBLICATIONS) {
            for (LocalDate d : pub.issueDates()) {
                if (!issueId(pub.cid(), d).equals(id)) continue;
                JsonArray pages = new JsonArray();
                for (int n = 1; n <= pub.pages(); n++) pages.add(obj("id", "page-" + id + "-" + n, "text", d.toString()));
                return obj("id", id, "pageSetId", id, "issue", pub.cid(), "issueDate", isoDate(d), "title", pub.name(), "pages", pages);
            }
        }
        throw error(404, "NotFound", "No such page set: " + id);
    }
    /**
     * POST Opinions {text} (AddOpinionView): a signed-in user's new opinion, stored with a webname made from its first
     * words (made unique); it starts with no followers and no articles.
     */
    private Data.Opinion newOpinion(Req r) {
        registered(r);
        String text = r.str("text");
        if (text == null || text.isBlank()) throw error(400, "BadRequest", "text missing");
        List<String> w = words(text);
        String base = String.join("-", w.subList(0, Math.min(5, w.size())));
        if (base.isEmpty()) base = "opinion";
        synchronized (store) {
            String webname = base;
            for (int n = 2; webnameTaken(webname); n++) webname = base + "-" + n;
            Data.Opinion o = new Data.Opinion(store.nextOpinion++, webname, text.trim(), 0, new long[0]);
            store.opinions.add(o);
            return o;
        }
    }

    private boolean webnameTaken(String webname) {
        for (Data.Opinion x : Data.OPINIONS) if (x.webname().equals(webname)) return true;
        for (Data.Opinion x : store.opinions) if (x.webname().equals(webname)) return true;
        return false;
    }
}
