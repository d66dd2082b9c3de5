// Stand-in for the news service backend: the in-memory state that requests change (accounts, tokens, devices, social data).
package backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** All mutable state of one server. Callers synchronize on the store. */
final class Store {
    static final long TOKEN_SECONDS = 86400;

    static final class User {
        int id;
        boolean registered;
        String logonName, password, firstName, lastName, nickname, country;
        String externalId, provider, backgroundImageId, photoUrl;
        boolean newsAlert = true, invoiceAlert = true, trialUsed;
        int onboardingStatus;
        String homeFeedToken;
        final Set<String> myNewspapers = new LinkedHashSet<>();
        final Set<String> library = new LinkedHashSet<>();
        final Set<Integer> tags = new LinkedHashSet<>();
        final List<Grant> grants = new ArrayList<>();
        final List<String> readStats = new ArrayList<>();

        int profileId() { return 8000 + id; }
        String accountNumber() { return String.valueOf(100000 + id); }
        String displayName() {
            if (!registered) return "Guest";
            String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
            return name.isEmpty() ? logonName : name;
        }
    }

    static final class Device {
        String userName, activationNumber, clientNumber, clientName;
        long createdAt, lastActiveAt;
        User user;
        boolean removed;
    }

    static final class Session {
        String token;
        Device device;
        long expiresAt;
        User user() { return device.user; }
    }

    /**
     * A paid product held by a user: only a test's own call ({@link BackendServer#grantSubscription}) makes one that
     * runs; the data set holds one that lapsed (Frank's).
     */
    static final class Grant {
        int userProductId;
        Data.Product product;
        LocalDate start, end;
        boolean cancelled;
        /** A free trial of the product ({@link BackendServer#grantTrial}): the account reads it as a time-limited trial. */
        boolean trial;
    }

    static final class Collection {
        String id, name;
        User owner;
        boolean isPublic;
        final List<String> articleIds = new ArrayList<>();
    }

    static final class Comment {
        long id;
        String articleId, issueId, subject, text, method, attachments;
        Long parentId, opinionId;
        User author;
        long createdAt;
        boolean deleted;
        int reports;
    }

    final SecureRandom random = new SecureRandom();
    final List<User> users = new ArrayList<>();
    final List<Device> devices = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Collection> collections = new LinkedHashMap<>();
    final Map<String, Map<Integer, Integer>> votes = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Set<String> externalKeys = new LinkedHashSet<>();
    /** Request keys an external identity was bound to, with the account it stands for, kept for the device's own authorization with the same key. */
    final Map<String, User> boundExternalKeys = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Set<String> allocatedGifts = new LinkedHashSet<>();
    /** Hits of the tracking path (analytics beacons): their query parameters, in arrival order. */
    final List<Map<String, String>> trackingHits = new ArrayList<>();
    int nextUserId = 100, nextDevice = 1, nextCollection = 1, nextUserProduct = 9001;
    long nextComment = 1;
    /** Opinions users created (POST Opinions); the data set's own are Data.OPINIONS. */
    final List<Data.Opinion> opinions = new ArrayList<>();
    long nextOpinion = 7101;

    Store() {
        for (Data.UserSeed seed : Data.USERS) {
            User u = new User();
            u.id = seed.id();
            u.registered = true;
            u.logonName = seed.logonName();
            u.password = seed.password();
            u.firstName = seed.firstName();
            u.lastName = seed.lastName();
            u.nickname = seed.nickname();
            u.country = seed.country();
            users.add(u);
            for (String[] d : seed.devices()) {
                Device device = newDevice(u, d[1]);
                device.activationNumber = d[0];
                device.createdAt = Long.parseLong(d[2]);
                device.lastActiveAt = device.createdAt + 86400L * 30;
            }
        }
        // Alice keeps one public collection with two articles, so profile and collection lists have content.
        Collection c = newCollection(user("alice@example.com"), "Weekend reading", true);
        c.articleIds.add("500012");
        c.articleIds.add("500015");
        // Frank's monthly subscription lapsed ten days ago: its renewal was not paid, so it gives no access.
        Grant lapsed = new Grant();
        lapsed.userProductId = nextUserProduct++;
        lapsed.product = Data.product("premium.monthly");
        lapsed.end = LocalDate.now().minusDays(10);
        lapsed.start = lapsed.end.minusMonths(1);
        user("frank@example.com").grants.add(lapsed);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    User user(String logonName) {
        for (User u : users) if (u.registered && u.logonName.equalsIgnoreCase(logonName)) return u;
        return null;
    }

    User userByProfile(String profileId) {
        for (User u : users) if (String.valueOf(u.profileId()).equals(profileId)) return u;
        return null;
    }

    User newAnonymousUser() {
        User u = new User();
        u.id = nextUserId++;
        users.add(u);
        return u;
    }

    Device newDevice(User user, String clientName) {
        Device d = new Device();
        d.user = user;
        int n = nextDevice++;
        d.userName = "dev" + (10000 + n);
        d.clientNumber = String.valueOf(n);
        d.activationNumber = randomHex(8).toUpperCase();
        d.clientName = clientName == null || clientName.isEmpty() ? "Android device" : clientName;
        d.createdAt = System.currentTimeMillis() / 1000;
        d.lastActiveAt = d.createdAt;
        devices.add(d);
        return d;
    }

    /** The device for a username / activation-number pair; a registered user may also give logon name and password. */
    Device device(String userName, String activationNumber) {
        if (userName == null || activationNumber == null) return null;
        for (Device d : devices) {
            if (!d.removed && d.userName.equals(userName) && d.activationNumber.equals(activationNumber)) return d;
        }
        return null;
    }

    List<Device> devicesOf(User user) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices) if (d.user == user && !d.removed) list.add(d);
        return list;
    }

    Session newSession(Device device) {
        Session s = new Session();
        s.token = randomHex(20);
        s.device = device;
        s.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        device.lastActiveAt = System.currentTimeMillis() / 1000;
        sessions.put(s.token, s);
        return s;
    }

    Session session(String token) {
        if (token == null) return null;
        Session s = sessions.get(token);
        if (s == null) return null;
        if (s.expiresAt < System.currentTimeMillis() || s.device.removed) {
            sessions.remove(token);
            return null;
        }
        return s;
    }

    void endSessions(Device device) {
        sessions.values().removeIf(s -> s.device == device);
    }

    Collection newCollection(User owner, String name, boolean isPublic) {
        Collection c = new Collection();
        c.id = String.valueOf(nextCollection++);
        c.owner = owner;
        c.name = name;
        c.isPublic = isPublic;
        collections.put(c.id, c);
        return c;
    }

    List<Collection> collectionsOf(User owner) {
        List<Collection> list = new ArrayList<>();
        for (Collection c : collections.values()) if (c.owner == owner) list.add(c);
        return list;
    }

    /** The user's bookmark ("read later") collection, made on first use. */
    Collection bookmarks(User owner) {
        for (Collection c : collections.values()) if (c.owner == owner && "Read later".equals(c.name)) return c;
        return newCollection(owner, "Read later", false);
    }

    List<Grant> activeGrants(User user) {
        List<Grant> list = new ArrayList<>();
        if (user == null) return list;
        // A cancelled grant only stops renewing: it still counts until its end date.
        for (Grant g : user.grants) if (!g.end.isBefore(LocalDate.now())) list.add(g);
        return list;
    }

    /** The renewable subscription that ended last without being cancelled or being a trial (its renewal went unpaid), or null. */
    Grant lapsedGrant(User user) {
        Grant last = null;
        if (user == null) return null;
        for (Grant g : user.grants) {
            if (g.product.renewable() && !g.trial && !g.cancelled && g.end.isBefore(LocalDate.now())
                    && (last == null || g.end.isAfter(last.end))) last = g;
        }
        return last;
    }

    /** True when a granted product covers the title (all-titles products have no cid list). */
    boolean hasAccess(User user, String cid) {
        Data.Publication p = Data.publication(cid);
        if (p != null && p.isFree()) return true;
        for (Grant g : activeGrants(user)) {
            if (g.product.cids() == null || List.of(g.product.cids()).contains(cid)) return true;
        }
        return false;
    }

    int vote(String articleId, User user) {
        Map<Integer, Integer> m = votes.get(articleId);
        return m == null || user == null ? 0 : m.getOrDefault(user.id, 0);
    }

    int countVotes(String articleId, int value) {
        Map<Integer, Integer> m = votes.get(articleId);
        if (m == null) return 0;
        int n = 0;
        for (int v : m.values()) if (v == value) n++;
        return n;
    }

    List<Comment> commentsOf(String articleId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) if (c.articleId.equals(articleId) && !c.deleted) list.add(c);
        return list;
    }
}
