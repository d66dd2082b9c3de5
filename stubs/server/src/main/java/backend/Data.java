// Stand-in for the news service backend: the fixed data set the replacement server answers from.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server's data set. Everything here is read-only; what requests change lives in {@link Store}. */
final class Data {
    /** Latest issue date of the daily titles; all issue dates count back from it, so replies are stable. */
    static final LocalDate TODAY = LocalDate.of(2026, 12, 14);
    static final String SERVICE_NAME = "lnc";

    record Country(String iso, String name) {}
    record Language(String iso, String name) {}
    record Category(int id, String slug, String name) {}

    /** frequency: days between issues (1 daily, 7 weekly, 30 monthly). */
    record Publication(int id, String cid, String name, String slug, String type, String country, String language,
                       int[] categories, boolean isFree, int frequency, int issueCount, int pages, String[] sections) {
        List<LocalDate> issueDates() {
            List<LocalDate> dates = new ArrayList<>();
            LocalDate d = frequency >= 30 ? TODAY.withDayOfMonth(1) : TODAY.minusDays((TODAY.getDayOfWeek().getValue() + id) % frequency);
            for (int i = 0; i < issueCount; i++) {
                dates.add(d);
                d = frequency >= 30 ? d.minusMonths(1) : d.minusDays(frequency);
            }
            return dates;
        }

        LocalDate latestIssue() { return issueDates().get(0); }

        boolean hasIssue(LocalDate date) { return issueDates().contains(date); }

        /** The issue has a radio edition: it has articles. */
        boolean hasRadio(LocalDate date) {
            for (Article a : ARTICLES) if (a.cid().equals(cid) && a.date().equals(date)) return true;
            return false;
        }

        /** Section of a 1-based page: the pages are split evenly over the sections. */
        String sectionOf(int page) {
            int per = Math.max(1, (pages + sections.length - 1) / sections.length);
            return sections[Math.min(sections.length - 1, (page - 1) / per)];
        }
    }

    record Author(int profileId, String name, String imageId) {}

    /** An article of a publication's latest issue; annotation: the lead shown above its text, or null. */
    record Article(long id, String cid, int page, String title, String subtitle, String annotation, int authorId,
                   String[] paragraphs, String[] images, int[] tags) {
        Publication publication() { return Data.publication(cid); }
        LocalDate date() { return publication().latestIssue(); }
        String language() { return publication().language(); }
        String section() { return publication().sectionOf(page); }
        Author author() { return Data.author(authorId); }
        String text() { return title + " " + subtitle + " " + String.join(" ", paragraphs); }
    }

    record Tag(int id, String name) {}
    record Product(int id, String sku, String name, String price, String currency, boolean subscription,
                   boolean renewable, boolean nonConsumable, String period, String[] cids) {}
    record Genre(int id, String slug, String name, int parent) {}
    record Book(String code, String title, String author, String language, int pages, LocalDate published,
                String description, int[] genres) {}
    record Opinion(long id, String webname, String text, int followers, long[] articles) {}
    record UserSeed(int id, String logonName, String password, String firstName, String lastName, String nickname,
                    String country, String[][] devices) {}

    static final List<Country> COUNTRIES = List.of(
            new Country("ca", "Canada"), new Country("us", "United States"), new Country("gb", "United Kingdom"),
            new Country("fr", "France"), new Country("de", "Germany"), new Country("es", "Spain"));

    static final List<Language> LANGUAGES = List.of(
            new Language("en", "English"), new Language("fr", "French"), new Language("de", "German"), new Language("es", "Spanish"));

    static final List<Category> CATEGORIES = List.of(
            new Category(1, "news", "News"), new Category(2, "business", "Business"), new Category(3, "sports", "Sports"),
            new Category(4, "lifestyle", "Lifestyle"), new Category(5, "technology", "Technology"));

    static final String[] PAPER = {"Front", "News", "Business", "Sports"};
    static final String[] MAG = {"Cover", "Features", "Reviews"};

    static final List<Publication> PUBLICATIONS = List.of(
            new Publication(101, "1001", "The Harbour Times", "the-harbour-times", "Newspaper", "ca", "en", new int[]{1, 2}, true, 1, 7, 8, PAPER),
            new Publication(102, "1002", "Morning Ledger", "morning-ledger", "Newspaper", "us", "en", new int[]{1, 2}, false, 1, 7, 8, PAPER),
            new Publication(103, "1003", "Le Quotidien du Lac", "le-quotidien-du-lac", "Newspaper", "fr", "fr", new int[]{1}, false, 1, 7, 8, PAPER),
            new Publication(104, "1004", "Der Abendbote", "der-abendbote", "Newspaper", "de", "de", new int[]{1, 3}, false, 1, 7, 8, PAPER),
            new Publication(105, "1005", "El Diario Norte", "el-diario-norte", "Newspaper", "es", "es", new int[]{1}, true, 1, 7, 8, PAPER),
            new Publication(106, "1006", "The Valley Courier", "the-valley-courier", "Newspaper", "gb", "en", new int[]{1, 4}, false, 1, 7, 8, PAPER),
            new Publication(107, "1007", "Finance Today", "finance-today", "Newspaper", "gb", "en", new int[]{2}, false, 1, 7, 8, PAPER),
            new Publication(108, "1008", "Sports Weekly", "sports-weekly", "Magazine", "us", "en", new int[]{3}, false, 7, 4, 12, MAG),
            new Publication(109, "1009", "Tech Monthly", "tech-monthly", "Magazine", "us", "en", new int[]{5, 2}, false, 30, 3, 12, MAG),
            new Publication(110, "1010", "Garden & Home", "garden-and-home", "Magazine", "gb", "en", new int[]{4}, true, 30, 3, 12, MAG),
            new Publication(111, "1011", "Travel Notes", "travel-notes", "Magazine", "ca", "en", new int[]{4}, false, 7, 4, 12, MAG),
            new Publication(112, "1012", "Kinder Entdecken", "kinder-entdecken", "Magazine", "de", "de", new int[]{4, 5}, false, 30, 3, 12, MAG));

    static final List<Author> AUTHORS = List.of(
            new Author(9001, "Nora Lind", "author-9001"), new Author(9002, "Sam Okafor", "author-9002"),
            new Author(9003, "Claire Dubois", "author-9003"), new Author(9004, "Jonas Weber", "author-9004"),
            new Author(9005, "Lucia Martin", "author-9005"));

    static final List<Tag> TAGS = List.of(
            new Tag(31, "Climate"), new Tag(32, "Markets"), new Tag(33, "Football"), new Tag(34, "Gardening"),
            new Tag(35, "Smartphones"), new Tag(36, "Travel"), new Tag(37, "City Hall"), new Tag(38, "Science"));

    static final List<Article> ARTICLES = List.of(
            new Article(500001, "1001", 1, "Harbour bridge reopens after repairs", "Traffic returns to the east shore",
                    "The east shore's main link had been shut since October; buses ran a long detour.",
                    9001, new String[]{"The harbour bridge opened again on Sunday after eight weeks of repairs to its deck.",
                    "City engineers said the new surface should last twenty years, and ferry crossings return to their winter timetable."},
                    new String[]{"img-500001-1"}, new int[]{37}),
            new Article(500002, "1001", 3, "Council approves new bike lanes", "Downtown streets get protected lanes",
                    "Four streets, a two-year plan and loading zones for shops.",
                    9001, new String[]{"The city council voted seven to two for protected bike lanes on four downtown streets.",
                    "Work starts in spring; shop owners asked for loading zones, which the plan now includes."},
                    new String[]{"img-500002-1"}, new int[]{37, 31}),
            new Article(500003, "1001", 7, "Local club wins the winter cup", "A late goal decides the final",
                    null, 9002, new String[]{"A goal in the last minute gave the harbour club the winter cup at a sold-out stadium.",
                    "The coach praised the young defenders, three of whom came from the club's own academy."},
                    new String[]{}, new int[]{33}),
            new Article(500004, "1002", 1, "Markets close higher on rate hopes", "Investors expect a pause",
                    "A calm week ends with gains in every sector.",
                    9002, new String[]{"Stock markets closed higher on Friday as investors bet that interest rates will pause.",
                    "Bond yields fell slightly, and the dollar weakened against most major currencies."},
                    new String[]{"img-500004-1", "img-500004-2"}, new int[]{32}),
            new Article(500005, "1002", 5, "Small firms turn to solar power", "Energy costs push a quiet change",
                    "Panels on warehouse roofs are becoming a common sight.",
                    9005, new String[]{"More small firms are fitting solar panels to cut their energy bills, a survey shows.",
                    "Installers report waiting lists of up to three months in the busiest regions."},
                    new String[]{"img-500005-1"}, new int[]{31, 32}),
            new Article(500006, "1003", 1, "Le lac gèle pour la première fois depuis dix ans", "Les patineurs sont de retour",
                    "Les services municipaux mesurent l'épaisseur de la glace chaque matin.",
                    9003, new String[]{"Pour la première fois depuis dix ans, le lac est entièrement gelé.",
                    "La mairie rappelle que la glace n'est sûre qu'aux endroits balisés."},
                    new String[]{"img-500006-1"}, new int[]{31}),
            new Article(500007, "1004", 2, "Neue Straßenbahnlinie eröffnet", "Die Linie verbindet Nord und Süd",
                    null, 9004, new String[]{"Die neue Straßenbahnlinie fährt ab Montag alle zehn Minuten.",
                    "Die Stadt erwartet täglich zwanzigtausend Fahrgäste."},
                    new String[]{}, new int[]{37}),
            new Article(500008, "1005", 1, "La cosecha de aceite bate récords", "Los productores celebran el año",
                    "Las lluvias de primavera salvaron la campaña.",
                    9005, new String[]{"La cosecha de aceite de oliva de este año es la mayor de la última década.",
                    "Los precios bajan por primera vez en tres años."},
                    new String[]{"img-500008-1"}, new int[]{32}),
            new Article(500009, "1006", 1, "Valley school opens a science lab", "Pupils build their first weather station",
                    "The lab opens to every year group after the winter holiday.",
                    9001, new String[]{"The valley school opened a new science lab funded by parents and local firms.",
                    "Pupils built a weather station on the roof; its readings go online every hour."},
                    new String[]{"img-500009-1"}, new int[]{38, 31}),
            new Article(500010, "1007", 1, "Banks report steady profits", "Lending grew in the last quarter",
                    null, 9002, new String[]{"The largest banks reported steady profits for the quarter as lending grew.",
                    "Analysts warned that markets may turn if house prices keep falling."},
                    new String[]{}, new int[]{32}),
            new Article(500011, "1008", 2, "Season preview: ten teams to watch", "Who can end the champions' run",
                    "Our writers pick the sides to follow, from title holders to newcomers.",
                    9002, new String[]{"Ten teams have a real chance this season, and three of them changed coaches.",
                    "Football fans should watch the new midfield of the league's youngest side."},
                    new String[]{"img-500011-1"}, new int[]{33}),
            new Article(500012, "1009", 1, "Smartphones that last five years", "Repairable designs are back",
                    "We tested six phones that open with an ordinary screwdriver.",
                    9004, new String[]{"Several makers now promise five years of updates and sell spare parts for their smartphones.",
                    "Our test ranks batteries, screens and the ease of a home repair."},
                    new String[]{"img-500012-1", "img-500012-2"}, new int[]{35, 38}),
            new Article(500013, "1009", 5, "A beginner's guide to home networks", "Faster wireless without new gear",
                    null, 9004, new String[]{"Moving the router and changing one channel can double the speed of a home network.",
                    "We explain the steps with pictures and measure the results in three homes."},
                    new String[]{}, new int[]{35}),
            new Article(500014, "1010", 1, "Winter gardening: what to plant now", "Bulbs, herbs and hardy greens",
                    "A month-by-month plan for beds, pots and windowsills.",
                    9005, new String[]{"Gardening does not stop in winter: bulbs and hardy greens go in the ground now.",
                    "Herbs grow well on a bright windowsill if the soil stays just moist."},
                    new String[]{"img-500014-1"}, new int[]{34}),
            new Article(500015, "1011", 1, "Three quiet islands for a winter break", "Ferries, trails and warm kitchens",
                    "Off-season trips bring lower fares and empty beaches.",
                    9003, new String[]{"These three islands are quiet in winter, and their trails are open all year.",
                    "Travel by ferry is cheaper out of season, and most inns stay open."},
                    new String[]{"img-500015-1"}, new int[]{36}),
            new Article(500016, "1012", 1, "Warum der Himmel blau ist", "Ein Experiment für zu Hause",
                    "Ein Versuch mit Dingen, die es in jeder Küche gibt.",
                    9004, new String[]{"Mit einem Glas Wasser und einer Taschenlampe zeigen wir, warum der Himmel blau ist.",
                    "Das Experiment dauert zehn Minuten und braucht keine Hilfe von Erwachsenen."},
                    new String[]{"img-500016-1"}, new int[]{38}));

    static final List<Product> PRODUCTS = List.of(
            new Product(501, "premium.monthly", "Premium Monthly", "29.99", "USD", true, true, false, "P1M", null),
            new Product(502, "premium.yearly", "Premium Yearly", "299.99", "USD", true, true, false, "P1Y", null),
            new Product(503, "issue.single", "Single Issue", "1.99", "USD", false, false, false, null, null),
            new Product(504, "business.bundle", "Business Bundle", "9.99", "USD", true, true, false, "P1M", new String[]{"1002", "1007"}),
            new Product(505, "magazines.bundle", "Magazine Bundle", "7.99", "USD", true, true, false, "P1M", new String[]{"1008", "1009", "1011", "1012"}));

    static final List<Genre> GENRES = List.of(
            new Genre(1, "fiction", "Fiction", 0), new Genre(2, "non-fiction", "Non-fiction", 0),
            new Genre(11, "mystery", "Mystery", 1), new Genre(12, "science-fiction", "Science Fiction", 1),
            new Genre(21, "history", "History", 2), new Genre(22, "science", "Science", 2));

    static final List<Book> BOOKS = List.of(
            new Book("BK1001", "The Lighthouse Keeper's Secret", "Ada Brooks", "en", 312, LocalDate.of(2021, 5, 4), "A keeper finds letters hidden in the lamp room.", new int[]{1, 11}),
            new Book("BK1002", "Fog over Kettle Bay", "Ada Brooks", "en", 288, LocalDate.of(2023, 2, 14), "A missing ferry and a town that keeps quiet.", new int[]{1, 11}),
            new Book("BK1003", "Orbit of Glass", "Ravi Menon", "en", 401, LocalDate.of(2020, 9, 1), "A station crew loses contact with the ground.", new int[]{1, 12}),
            new Book("BK1004", "The Last Colony Ship", "Ravi Menon", "en", 356, LocalDate.of(2024, 3, 19), "Generations on board decide where to land.", new int[]{1, 12}),
            new Book("BK1005", "Rivers of the Old World", "Helen Ortiz", "en", 244, LocalDate.of(2019, 11, 11), "How rivers shaped trade and cities.", new int[]{2, 21}),
            new Book("BK1006", "A Short History of Maps", "Helen Ortiz", "en", 198, LocalDate.of(2022, 6, 30), "From clay tablets to satellites.", new int[]{2, 21}),
            new Book("BK1007", "Why Bread Rises", "Tom Achebe", "en", 176, LocalDate.of(2021, 1, 8), "The science of the kitchen, one recipe at a time.", new int[]{2, 22}),
            new Book("BK1008", "Le Jardin des Étoiles", "Marie Caron", "fr", 264, LocalDate.of(2023, 10, 2), "Une astronome et son village.", new int[]{1, 12}));

    static final List<Opinion> OPINIONS = List.of(
            new Opinion(7001, "bike-lanes-now", "Bike lanes make the city safer for everyone.", 42, new long[]{500002}),
            new Opinion(7002, "repair-not-replace", "Phones should be built to be repaired.", 17, new long[]{500012, 500013}));

    /** Users: id, logon, password, names, nickname, country, and devices {activation-number, client-name, created-at}. */
    static final List<UserSeed> USERS = List.of(
            new UserSeed(1, "alice@example.com", "alice-pass", "Alice", "Archer", "alice", "ca",
                    new String[][]{{"AC-1001-0001", "Alice's Tablet", "1764000000"}}),
            new UserSeed(2, "bob@example.com", "bob-pass", "Bob", "Brown", "bobb", "us", new String[0][]),
            new UserSeed(3, "carol@example.com", "carol-pass", "Carol", "Chen", "carolc", "gb",
                    new String[][]{{"AC-1003-0001", "Carol's Phone", "1760000000"}, {"AC-1003-0002", "Carol's Laptop", "1762000000"}}),
            new UserSeed(4, "dave@example.com", "dave-pass", "Dave", "Dalton", "daved", "ca", new String[0][]),
            new UserSeed(5, "erin@example.com", "erin-pass", "Erin", "Evans", "erine", "gb", new String[0][]),
            new UserSeed(6, "frank@example.com", "frank-pass", "Frank", "Foster", "frankf", "ca", new String[0][]));

    /** A venue's hotzone: id, name, industry, welcome message, and the accounts of the venue's readers it sponsors. */
    record Hotzone(String id, String name, String industry, String message, String[] users) {}

    static final List<Hotzone> HOTZONES = List.of(
            new Hotzone("2001", "Harbour Library", "Library", "Welcome to the Harbour Library", new String[]{"erin@example.com"}));

    /** The hotzone sponsoring the account, or null. */
    static Hotzone hotzoneOf(String logonName) {
        for (Hotzone zone : HOTZONES) if (Arrays.asList(zone.users()).contains(logonName)) return zone;
        return null;
    }

    /** The backend holds several services; a user of another one signs in here and the sign-in answers that service's name. */
    static final Map<String, String> USER_SERVICES = Map.of("dave@example.com", "lnc-library");

    static String serviceOf(String logonName) {
        return USER_SERVICES.getOrDefault(logonName, SERVICE_NAME);
    }

    static final String[] FEATURED = {"1001", "1009", "1002", "1010", "1008"};
    static final String[] HOTSPOT = {"1006", "1011", "1005"};
    static final String[] GIFT_CODES = {"WELCOME2026"};

    static final Map<String, String> CONFIG = new LinkedHashMap<>();
    static {
        CONFIG.put("feature.books", "true");
        CONFIG.put("feature.radio", "true");
        CONFIG.put("feature.comments", "true");
        CONFIG.put("signIn.enabled", "true");
        CONFIG.put("trial.days", "7");
        CONFIG.put("service.name", SERVICE_NAME);
    }

    static Publication publication(String cid) {
        for (Publication p : PUBLICATIONS) if (p.cid().equalsIgnoreCase(cid)) return p;
        return null;
    }

    static Article article(String id) {
        for (Article a : ARTICLES) if (String.valueOf(a.id()).equals(id)) return a;
        return null;
    }

    static Author author(int profileId) {
        for (Author a : AUTHORS) if (a.profileId() == profileId) return a;
        return null;
    }

    static Category category(String idOrSlug) {
        for (Category c : CATEGORIES) if (String.valueOf(c.id()).equals(idOrSlug) || c.slug().equalsIgnoreCase(idOrSlug)) return c;
        return null;
    }

    static Product product(String idOrSku) {
        for (Product p : PRODUCTS) if (String.valueOf(p.id()).equals(idOrSku) || p.sku().equals(idOrSku)) return p;
        return null;
    }

    static Tag tag(int id) {
        for (Tag t : TAGS) if (t.id() == id) return t;
        return null;
    }

    static boolean inCategory(Publication p, int category) {
        return Arrays.stream(p.categories()).anyMatch(c -> c == category);
    }

    private Data() {}
}
