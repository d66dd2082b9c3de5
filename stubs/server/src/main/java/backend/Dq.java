// Stand-in for the news service backend: the XML commands (shared/notes/server.md part B), computed from Data and Store.
package backend;

import backend.BackendServer.Req;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.error;
import static backend.Xml.el;

final class Dq {
    private final BackendServer server;
    private final Store store;

    Dq(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** One parsed command: name, request root, and the account (null when none was given). */
    private static final class Cmd {
        String name;
        Element root;
        Store.Device device;

        /** A value of the command's fragment; the envelope's own authentication (the caller) is not one. */
        String get(String... names) {
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element e) || e.getNodeName().equals("authentication")) continue;
                for (String name : names) if (e.getNodeName().equalsIgnoreCase(name)) return e.getTextContent().trim();
                String deeper = Xml.find(e, names);
                if (deeper != null) return deeper;
            }
            return null;
        }
    }

    void handle(Req r) throws IOException {
        Cmd c = new Cmd();
        c.name = r.seg.length > 1 ? r.seg[1] : null;
        Xml reply = el("response");
        int http = 200;
        try {
            if (!r.method.equals("POST")) throw error(400, "BadRequest", "XML commands need POST");
            c.root = r.body.length == 0 ? Xml.parse("<request/>".getBytes(StandardCharsets.UTF_8)) : Xml.parse(r.body);
            if (c.root == null) {
                http = 400;
                throw error(400, "BadRequest", "Body is not an XML request envelope");
            }
            if (c.name == null || c.name.isEmpty()) c.name = r.q("command", c.root.getAttribute("command"));
            reply.attr("command", c.name);
            c.device = account(c.root, r.token());
            run(c, reply);
            reply.attr("status", "0");
        } catch (BackendServer.ApiError e) {
            reply.attr("command", c.name);
            reply.attr("status", String.valueOf(e.status)).attr("message", e.getMessage());
        }
        BackendServer.send(r.exchange, http, "text/xml; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The account of the envelope's own authentication element (direct child), or of the access token. */
    private Store.Device account(Element root, String token) {
        synchronized (store) {
            NodeList list = root.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node n = list.item(i);
                if (n instanceof Element e && e.getNodeName().equals("authentication")) {
                    String user = Xml.find(e, "device-username", "user-name", "username");
                    String activation = Xml.find(e, "activation-number", "password");
                    if (activation == null) continue;
                    Store.Device d = store.device(user, activation);
                    if (d == null) throw error(401, "Unauthorized", "Unknown account or removed device");
                    d.lastActiveAt = System.currentTimeMillis() / 1000;
                    return d;
                }
            }
            Store.Session s = store.session(token);
            return s == null ? null : s.device;
        }
    }

    private static Store.User user(Cmd c) {
        if (c.device == null) throw error(401, "Unauthorized", "This command needs an account");
        return c.device.user;
    }

    private void run(Cmd c, Xml out) {
        switch (c.name) {
            case "ping" -> out.add("server-time", String.valueOf(System.currentTimeMillis() / 1000));
            case "get-config" -> {
                for (Map.Entry<String, String> e : Data.CONFIG.entrySet()) out.add(el("string", e.getValue()).attr("name", e.getKey()));
                out.add(el("string", server.getImagesUrl()).attr("name", "images.url"));
                out.add(el("string", server.getBooksUrl()).attr("name", "books.url"));
            }
            case "get-titles-view" -> out.add(titlesView());
            case "get-bloom-filter" -> out.add(bloomFilter());
            case "get-images-url" -> out.add("images-url", server.getImagesUrl());
            case "get-tracking-config" -> out.add(el("tracking").add("url", server.getServiceUrl() + "tracking")
                    .add("downloadTrackEnable", "true").add("readTrackEnable", "true").add("readTrackThreshold", "1"));
            case "get-issues" -> getIssues(c, out);
            case "get-issue-dates" -> {
                String cid = c.get("CID", "cid", "regionId", "region-id");
                if (cid == null || cid.isEmpty()) cid = Xml.ownText(c.root);
                int limit = parseInt(c.get("limit"), 0);
                issueDates(out, cid, date(c.get("end-date")), 0, limit);
            }
            case "get-multiple-issue-dates" -> {
                String cids = c.get("CIDs");
                if (cids == null || cids.isBlank()) throw error(400, "BadRequest", "CIDs missing");
                int skip = parseInt(c.get("skip"), 0), size = parseInt(c.get("page-size"), 0);
                for (String cid : cids.split(",")) if (!cid.isBlank()) issueDates(out, cid.trim(), date(c.get("end-date")), skip, size);
            }
            case "get-newspaper-radio" -> radio(c, out);
            case "renew-download-license" -> throw error(403, "Forbidden", "Download licence renewal is refused");
            case "get-subscription-status" -> subscriptionStatus(user(c), out);
            case "get-active-user-bundles" -> activeBundles(user(c), out);
            case "get-bundles" -> bundles(out);
            case "get-subscriptions" -> {
                // The plans on offer (subscriptions that are not title bundles); an offer grants nothing.
                Xml list = el("subscriptions");
                for (Data.Product p : Data.PRODUCTS) {
                    if (!p.subscription() || p.cids() != null) continue;
                    list.add(el("subscription").attr("id", p.id()).attr("name", p.sku()).attr("title", p.name())
                            .attr("price", p.price()).attr("currency", p.currency()).attr("featured", p.period().equals("P1Y") ? "1" : "0"));
                }
                out.add(list);
            }
            case "cancel-bundle" -> {
                Store.User u = user(c);
                String id = c.get("user-product-id");
                synchronized (store) {
                    for (Store.Grant g : u.grants) {
                        if (String.valueOf(g.userProductId).equals(id)) {
                            g.cancelled = true;
                            out.add(el("bundle").attr("user-product-id", id).attr("status-name", "Cancelled"));
                            return;
                        }
                    }
                }
                throw error(404, "NotFound", "No such bundle: " + id);
            }
            case "purchase-bundle" -> {
                user(c);
                String id = c.get("product-id");
                Data.Product p = Data.product(id == null ? "" : id);
                if (p == null) throw error(404, "NotFound", "No such product: " + id);
                throw error(402, "PaymentRequired", "Purchase refused: no payment was made");
            }
            case "update-credit-card" -> {
                user(c);
                throw error(402, "PaymentRequired", "Card updates are not accepted");
            }
            case "send-receipts" -> {
                user(c);
                Xml receipts = el("receipts");
                NodeList list = c.root.getElementsByTagName("product-id");
                for (int i = 0; i < list.getLength(); i++) {
                    receipts.add(el("receipt").attr("product-id", list.item(i).getTextContent().trim()).attr("is-processed", "0"));
                }
                out.add(receipts);
                throw error(402, "PaymentRequired", "Receipts are not accepted: no payment was made");
            }
            case "get-google-ads-banners" -> out.add(ads());
            case "get-account-info" -> accountInfo(user(c), out);
            case "get-devices" -> {
                Store.User u = user(c);
                Xml list = el("devices");
                synchronized (store) {
                    for (Store.Device d : u.registered ? store.devicesOf(u) : List.of(c.device)) list.add(deviceXml(d));
                }
                out.add(list);
            }
            case "remove-device" -> removeDevice(c, out);
            case "request-access" -> {
                user(c);
                // result 7 is the refusal RequestAccessListener reads (any other result counts as access granted).
                out.add(el("request-access-result").attr("result", "7")
                        .attr("result-full-description", "No sponsored access is offered at this location"));
            }
            case "get-sponsorship" -> {
                String country = c.device != null && c.device.user.country != null ? c.device.user.country : "ca";
                // A reader of a venue's hotzone is sponsored there (level 1); hotspot content only, access stays refused.
                Data.Hotzone zone = c.device != null ? Data.hotzoneOf(c.device.user.logonName) : null;
                if (zone != null) {
                    out.attr("sponsorship", "1").attr("current-country", country).attr("notification-enabled", "0")
                            .attr("hotzone-id", zone.id()).attr("hotzone-name", zone.name()).attr("hotzone-industry", zone.industry())
                            .attr("hotzone-message", zone.message());
                    break;
                }
                out.attr("sponsorship", "0").attr("current-country", country).attr("notification-enabled", "0");
            }
            case "get-issue-pages" -> issuePages(c, out);
            case "get-messages" -> {
                Store.User u = user(c);
                Xml list = el("messages");
                synchronized (store) {
                    // One "newspaper" message per issue in the account's library (what NewspaperItemStartListener reads):
                    // numeric id = cid + yyyyMMdd, sent-time = the issue date (yyyy-MM-ddTHH:mm:ss, UTC).
                    for (String issue : u.library) {
                        String key = issue.substring(0, issue.length() - 14);
                        String day = key.substring(key.length() - 8);
                        String cid = key.substring(0, key.length() - 8);
                        String date = day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6);
                        Data.Publication pub = Data.publication(cid);
                        list.add(el("newspaper-update").attr("id", key).attr("type", "newspaper").attr("issue-id", issue)
                                .attr("sent-time", date + "T00:00:00")
                                .add(el("cid", cid)).add(el("issue-date", date)).add(el("issue-id", issue))
                                .add(el("title", pub != null ? pub.name() : cid))
                                .add(el("language", pub != null ? pub.language() : ""))
                                .add(el("is-radio-supported", pub != null && pub.hasRadio(LocalDate.parse(date)) ? "1" : "0"))
                                .add(el("thumbnail-url", server.getServiceUrl() + "docserver/getimage.aspx?cid=" + cid + "&date=" + day + "&page=1")));
                    }
                }
                out.add(list);
            }
            default -> throw error(404, "NotFound", "Unknown command: " + c.name);
        }
    }

    static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw error(400, "BadRequest", "Not a number: " + s);
        }
    }

    static LocalDate date(String s) {
        return s == null || s.isBlank() ? null : Rest.parseDate(s);
    }

    private static Data.Publication publication(String cid) {
        Data.Publication p = cid == null ? null : Data.publication(cid.trim());
        if (p == null) throw error(404, "NotFound", "No such publication: " + cid);
        return p;
    }

    private Xml titlesView() {
        Xml sections = el("sections");
        sections.add(el("section").add("title", "Featured").add("content", String.join(",", Data.FEATURED)));
        for (String type : new String[]{"Newspaper", "Magazine"}) {
            List<String> cids = new ArrayList<>();
            for (Data.Publication p : Data.PUBLICATIONS) if (p.type().equals(type)) cids.add(p.cid());
            sections.add(el("section").add("title", type + "s").add("content", String.join(",", cids)));
        }
        Xml categories = el("categories");
        for (Data.Category c : Data.CATEGORIES) categories.add(el("category").add("id", c.id()).add("title", c.name()));
        Xml details = el("details");
        for (Data.Publication p : Data.PUBLICATIONS) {
            List<String> cats = new ArrayList<>();
            for (int id : p.categories()) cats.add(String.valueOf(id));
            details.add(el("publication").attr("cid", p.cid()).attr("name", p.name()).attr("type", p.type())
                    .attr("country", p.country()).attr("language", p.language()).attr("is-free", p.isFree() ? "1" : "0")
                    .attr("latest-issue", p.latestIssue()).attr("is-radio-supported", p.hasRadio(p.latestIssue()) ? "1" : "0")
                    .attr("width", 1200).attr("height", 1800)
                    .add("maincid", p.cid()).add("tag", p.type().toLowerCase()).add("categories", String.join(",", cats))
                    .add("supplements", "").add("editions", "").add("night_edition", ""));
        }
        return el("catalogueView").add(sections).add(categories).add(details);
    }

    /** Bloom filter of every cid: base64 of [int hash count][int bit count][bits], hash i = (h1 + i*h2) mod bits. */
    static Xml bloomFilter() {
        int bits = 256, hashes = 3;
        byte[] set = new byte[bits / 8];
        for (Data.Publication p : Data.PUBLICATIONS) {
            int h1 = p.cid().hashCode(), h2 = new StringBuilder(p.cid()).reverse().toString().hashCode() | 1;
            for (int i = 0; i < hashes; i++) {
                int bit = Math.floorMod(h1 + i * h2, bits);
                set[bit / 8] |= (byte) (1 << (bit % 8));
            }
        }
        ByteBuffer buf = ByteBuffer.allocate(8 + set.length).putInt(hashes).putInt(bits).put(set);
        return el("bf", Base64.getEncoder().encodeToString(buf.array())).attr("hashes", hashes).attr("bits", bits);
    }

    private void issueDates(Xml out, String cid, LocalDate end, int skip, int size) {
        Data.Publication p = publication(cid);
        List<LocalDate> dates = new ArrayList<>();
        for (LocalDate d : p.issueDates()) if (end == null || !d.isAfter(end)) dates.add(d);
        for (LocalDate d : Rest.page(dates, skip, size)) {
            out.add(el("date", d.toString()).attr("cid", p.cid()).attr("issue-id", Rest.issueId(p.cid(), d))
                    .attr("pages", p.pages()).attr("is-free", p.isFree() ? "1" : "0"));
        }
    }

    private void getIssues(Cmd c, Xml out) {
        Store.User u = user(c);
        Data.Publication p = publication(c.get("CID", "cid"));
        LocalDate date = date(c.get("issueDate"));
        if (date == null) date = p.latestIssue();
        if (!p.hasIssue(date)) throw error(404, "NotFound", "No issue of " + p.cid() + " on " + date);
        Xml issue = el("issue").attr("cid", p.cid()).attr("issue-date", date).attr("issue-id", Rest.issueId(p.cid(), date))
                .attr("title", p.name()).attr("pages", p.pages()).attr("version", 1).attr("is-free", p.isFree() ? "1" : "0");
        out.add(issue);
        boolean paidAttempt = c.get("sku") != null || c.get("token") != null;
        synchronized (store) {
            if (!paidAttempt && store.hasAccess(u, p.cid())) {
                u.library.add(Rest.issueId(p.cid(), date));
                issue.attr("result", "0").attr("price", "0.00").attr("price-currency", "USD");
                return;
            }
        }
        // No access: the issue is for sale; a store purchase (sku/token) is refused as unpaid.
        Data.Product single = Data.product("issue.single");
        issue.attr("result", paidAttempt ? "2" : "1").attr("price", single.price()).attr("price-currency", single.currency())
                .attr("message", paidAttempt ? "Purchase refused: no payment was made" : "Purchase or subscription required");
        Xml products = el("products"), bundles = el("internal-bundle-products");
        for (Data.Product prod : Data.PRODUCTS) {
            if (prod.cids() != null && !List.of(prod.cids()).contains(p.cid())) continue;
            products.add(el("product-id").attr("sku", prod.sku()).attr("product-name", prod.name())
                    .attr("is-subscription", prod.subscription() ? "1" : "0").attr("is-renewable", prod.renewable() ? "1" : "0")
                    .attr("non-consumable", prod.nonConsumable() ? "1" : "0").attr("back-issues", "0")
                    .attr("internal-bundle-id", prod.id()));
            if (prod.subscription()) bundles.add(bundleXml(prod));
        }
        out.add(products).add(bundles);
    }

    static Xml bundleXml(Data.Product prod) {
        return el("bundle").attr("product-id", prod.id()).attr("product-name", prod.name()).attr("price", prod.price())
                .attr("currency", prod.currency()).attr("is-subscription", prod.subscription() ? "1" : "0")
                .attr("period", prod.period()).attr("cid", prod.cids() == null ? null : String.join(",", prod.cids()));
    }

    /**
     * The radio edition of an issue: its pages, and its articles grouped by section (first-seen page order) as
     * `<section name><article .../></section>` with the attributes app.issue.ArticleInfo reads, plus author and duration.
     */
    private void radio(Cmd c, Xml out) {
        Data.Publication p = publication(c.get("cid", "CID"));
        LocalDate date = date(c.get("issueDate"));
        if (date == null) date = p.latestIssue();
        String id = Rest.issueId(p.cid(), date);
        Xml radio = el("radio").attr("cid", p.cid()).attr("issue-date", date).attr("issue-id", id).attr("title", p.name())
                .attr("language", p.language());
        Xml pages = el("pages");
        for (int n = 1; n <= p.pages(); n++) pages.add(pageXml("page", p, id, n));
        Map<String, Xml> sections = new java.util.LinkedHashMap<>();
        for (Data.Article a : Data.ARTICLES) {
            if (a.cid().equals(p.cid()) && a.date().equals(date)) {
                int seconds = a.text().split(" ").length * 60 / 150;
                sections.computeIfAbsent(a.section(), name -> el("section").attr("name", name))
                        .add(articleXml(a, c.device == null ? null : c.device.user).attr("author", a.author().name())
                                .attr("duration", seconds));
            }
        }
        if (sections.isEmpty()) throw error(404, "NotFound", "No radio edition for " + p.cid() + " on " + date);
        radio.add(pages);
        for (Xml section : sections.values()) radio.add(section);
        out.add(radio);
    }

    private Xml pageXml(String element, Data.Publication p, String issueId, int n) {
        return el(element).attr("PageNumber", n).attr("PageName", String.valueOf(n)).attr("Section", p.sectionOf(n))
                .attr("W", 1200).attr("H", 1800).attr("ZoomScales", "1,2,4").attr("image", server.getImagesUrl() + "page-" + issueId + "-" + n);
    }

    /** An article as app.issue.ArticleInfo reads it from XML (every attribute it requires is present). */
    private Xml articleXml(Data.Article a, Store.User u) {
        String pic = a.images().length > 0 ? server.getImagesUrl() + a.images()[0] : null;
        synchronized (store) {
            return el("article").attr("article-id", a.id()).attr("article-id-long", a.id()).attr("article-key", a.id())
                    .attr("page-number", a.page()).attr("title", a.title()).attr("picture-url", pic)
                    .attr("picture-width", pic == null ? null : 800).attr("picture-height", pic == null ? null : 533)
                    .attr("article-x", 60).attr("article-y", 180).attr("article-width", 1080).attr("article-height", 720)
                    .attr("like-it-votes", store.countVotes(String.valueOf(a.id()), 1))
                    .attr("hate-it-votes", store.countVotes(String.valueOf(a.id()), -1))
                    .attr("user-vote", store.vote(String.valueOf(a.id()), u))
                    .attr("article-audio-url", server.getServiceUrl() + "audio/" + a.id() + ".wav");
        }
    }

    private void subscriptionStatus(Store.User u, Xml out) {
        synchronized (store) {
            List<Store.Grant> grants = store.activeGrants(u);
            // Without a running grant, the account tells of the subscription that lapsed unpaid, if any: inactive,
            // with that plan and its past expiration date.
            Store.Grant first = grants.isEmpty() ? store.lapsedGrant(u) : grants.get(0);
            out.add(el("account-status").attr("subscription-status", grants.isEmpty() ? "0" : "1")
                    .attr("subscription-type", first == null ? "none" : "paid")
                    .attr("subscription-id", first == null ? null : first.userProductId)
                    .attr("subscription-plan", first == null ? null : first.product.name())
                    .attr("subscription-family", first == null ? null : first.product.sku())
                    .attr("subscription-behaviour", first == null ? null : first.product.currency())
                    .attr("expiration-date", first == null ? null : first.end + "T00:00:00Z")
                    .attr("expiration-date-hidden", "false").attr("finish-date", first == null ? null : first.end + "T00:00:00Z")
                    .attr("is-trial", "0").attr("trial", first != null && first.trial ? "1" : "0").attr("initialFreeTrial", "0").attr("is-free", "0")
                    .attr("is-free-trial-bundle", "0").attr("is-unlimited-account", first != null && first.product.cids() == null ? "1" : "0")
                    .attr("balance-in-issues", "0").attr("remaining-free-credits", "0")
                    .attr("revenue-source", first == null ? null : "test")
                    // The store product the premium is bought as; a trial is given by the service and bought in no store.
                    .attr("premium-product-id", first == null || first.trial ? null : first.product.sku())
                    .attr("current-country", u.country == null ? "ca" : u.country));
            Xml bundles = el("bundles");
            for (Store.Grant g : grants) {
                bundles.add(el("bundle").attr("bundle-id", g.product.id()).attr("subscription-status", "1")
                        .attr("subscription-plan", g.product.name()).attr("subscription-id", g.userProductId)
                        .attr("remaining-free-credits", "0").attr("is-trial", g.trial ? "1" : "0").attr("is-free-trial-bundle", "0")
                        .attr("expiration-date", g.end + "T00:00:00Z").attr("finish-date", g.end + "T00:00:00Z"));
            }
            out.add(bundles);
        }
    }

    private void activeBundles(Store.User u, Xml out) {
        Xml list = el("user-bundles");
        synchronized (store) {
            for (Store.Grant g : store.activeGrants(u)) {
                Data.Product p = g.product;
                Xml items = el("bundle-items");
                for (Data.Publication pub : Data.PUBLICATIONS) {
                    if (p.cids() == null || List.of(p.cids()).contains(pub.cid())) {
                        items.add(el("item").attr("publication-cid", pub.cid()).attr("publication-name", pub.name()));
                    }
                }
                list.add(el("user-bundle").attr("user-product-id", g.userProductId).attr("product-id", p.id())
                        .attr("product-name", p.name()).attr("status-name", g.cancelled ? "Cancelled" : "Active")
                        .attr("renew-date", g.end).attr("is-subscription", p.subscription() ? "1" : "0")
                        .attr("is-consumable", p.subscription() ? "0" : "1").attr("is-auto-renewable", p.renewable() && !g.cancelled ? "1" : "0")
                        .attr("issue-date-to", g.end).attr("issue-date-to-type", "date")
                        .attr("formatted-bundle-price", "$" + p.price()).add(items));
            }
        }
        out.add(list);
    }

    /** The bundles on sale: each product, under its own id (catalog-id), with the titles it covers ("all" when it covers every title). */
    private void bundles(Xml out) {
        Xml list = el("bundles");
        int position = 0;
        for (Data.Product p : Data.PRODUCTS) {
            Xml b = el("bundle").attr("bundle-id", p.id()).attr("catalog-id", p.id()).attr("product-id", p.sku()).attr("description", p.name())
                    .attr("price", p.price()).attr("currency", p.currency()).attr("formatted-price", "$" + p.price())
                    .attr("duration", duration(p.period())).attr("is-subscription", p.subscription() ? "1" : "0").attr("is-free", "0")
                    .attr("is-trial", "0").attr("is-digital", "1").attr("is-hidden", "0").attr("is-default", position == 0 ? "1" : "0")
                    .attr("sort-order", position).attr("position", position++);
            for (String cid : p.cids() == null ? new String[]{"all"} : p.cids()) {
                b.add(el("newspaper").attr("cid", cid).attr("price", p.price()).attr("issue-date", Data.TODAY)
                        .attr("issue-weekdays", issueWeekdays(cid)).attr("apply-to-sections", "0").attr("is-exclude", "0"));
            }
            list.add(b);
        }
        out.add(list);
    }

    /** A product's period (P1M, P1Y) as a bundle's duration reads: a count and d or m (1m, 12m); none for none. */
    private static String duration(String period) {
        if (period == null) return null;
        Period p = Period.parse(period);
        return p.getDays() > 0 ? p.getDays() + "d" : p.toTotalMonths() + "m";
    }

    /** The weekdays a bundle covers of a title: its issue day for a weekly, AllDays for every title, dailies and monthlies. */
    private static String issueWeekdays(String cid) {
        if (cid.equals("all")) return "AllDays";
        Data.Publication p = Data.publication(cid);
        if (p.frequency() != 7) return "AllDays";
        String day = p.latestIssue().getDayOfWeek().name();
        return day.charAt(0) + day.substring(1).toLowerCase(java.util.Locale.ROOT);
    }

    private Xml ads() {
        Xml ads = el("googleAds");
        ads.add(el("banner").attr("placement", "home").attr("position", "top").attr("unitId", "/0000/" + Data.SERVICE_NAME + "/home_top"));
        ads.add(el("banner").attr("placement", "article").attr("position", "inline").attr("inlinePosition", 3)
                .attr("unitId", "/0000/" + Data.SERVICE_NAME + "/article_inline"));
        ads.add(el("banner").attr("placement", "article").attr("position", "interstitial").attr("interstitialFirst", 2)
                .attr("interstitialBetween", 5).attr("interstitialPerSession", 3).attr("interstitialSizes", "320x480,768x1024")
                .attr("unitId", "/0000/" + Data.SERVICE_NAME + "/article_interstitial"));
        int position = 1;
        for (String cid : Data.FEATURED) {
            Data.Publication p = Data.publication(cid);
            String image = server.getImagesUrl() + "ad-" + cid;
            ads.add(el("banner").attr("placement", "edition").attr("cid", cid).attr("date", p.latestIssue())
                    .attr("url", image).attr("urlNewstand", image + "?newsstand=1").attr("adviseUrl", image + "?advise=1")
                    .attr("adviceUrlNewstand", image + "?advise=1&newsstand=1").attr("unreadUrl", image + "?unread=1")
                    .attr("unreadUrlNewstand", image + "?unread=1&newsstand=1").attr("positionNewstand", position++)
                    .attr("stretchingNewstand", "fit"));
        }
        return ads;
    }

    private static void accountInfo(Store.User u, Xml out) {
        out.add(el("account-status").attr("account-status", u.registered ? "registered" : "device")
                .attr("user-name", u.registered ? u.logonName : null).attr("logon-name", u.logonName)
                .attr("first-name", u.firstName).attr("last-name", u.lastName)
                .attr("profile-photo-url", null).attr("user-registered-country", u.country));
        String country = u.country == null ? "CA" : u.country.toUpperCase();
        out.add("personal-country-code", country).add("country-code", country);
    }

    static Xml deviceXml(Store.Device d) {
        return el("device").attr("activation-number", d.activationNumber).attr("client-number", d.clientNumber)
                .attr("client-name", d.clientName).attr("last-active-at", d.lastActiveAt).attr("created-at", d.createdAt);
    }

    private void removeDevice(Cmd c, Xml out) {
        Store.User u = user(c);
        String activation = c.get("activation-number"), client = c.get("client-number");
        synchronized (store) {
            for (Store.Device d : store.devicesOf(u)) {
                if ((activation != null && activation.equals(d.activationNumber)) || (activation == null && client != null && client.equals(d.clientNumber))) {
                    d.removed = true;
                    store.endSessions(d);
                    out.add(el("removed").attr("activation-number", d.activationNumber).attr("client-number", d.clientNumber));
                    return;
                }
            }
        }
        throw error(404, "NotFound", "No such device");
    }

    private void issuePages(Cmd c, Xml out) {
        Store.User u = user(c);
        Data.Publication p = publication(c.get("CID", "cid"));
        LocalDate date = date(c.get("issueDate"));
        if (date == null) date = p.latestIssue();
        if (!p.hasIssue(date)) throw error(404, "NotFound", "No issue of " + p.cid() + " on " + date);
        synchronized (store) {
            if (!store.hasAccess(u, p.cid())) throw error(402, "PaymentRequired", "Purchase or subscription required");
        }
        String id = Rest.issueId(p.cid(), date);
        Xml pages = el("pages");
        Xml articles = el("articles");
        // Page elements as app.xml.pages.PageListParser reads them.
        for (int n = 1; n <= p.pages(); n++) pages.add(pageXml("Page", p, id, n));
        for (Data.Article a : Data.ARTICLES) {
            if (a.cid().equals(p.cid()) && a.date().equals(date)) articles.add(articleXml(a, u));
        }
        // issue, pages and articles sit directly under <response> (DownloadService reads response/pages/Page).
        out.add(el("issue").attr("ID", id).attr("title", p.name()).attr("language", p.language()).attr("version", 1))
                .add(pages).add(articles);
    }
}
