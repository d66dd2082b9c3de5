// Stand-in for the news service backend: sign-in, device registration and access tokens (auth/* paths).
package backend;

import backend.BackendServer.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.error;
import static backend.Rest.obj;

final class Auth {
    private final Store store;

    Auth(BackendServer server) {
        this.store = server.store;
    }

    JsonElement handle(Req r, String what) {
        if (!r.method.equals("POST")) throw error(400, "BadRequest", "auth/" + what + " needs POST");
        synchronized (store) {
            switch (what) {
                case "RegisterDevice": {
                    Store.Device d = store.newDevice(store.newAnonymousUser(), r.str("clientName"));
                    Store.Session s = store.newSession(d);
                    JsonObject o = credentials(d, s);
                    o.addProperty("accountType", "DeviceAccount");
                    return o;
                }
                case "SignIn": {
                    String logon = r.str("logonName"), password = r.str("password");
                    Store.User u = logon == null ? null : store.user(logon);
                    if (u == null || password == null || !password.equals(u.password)) {
                        throw error(401, "InvalidCredentials", "Wrong logon name or password");
                    }
                    return signedIn(store, u, r.str("clientName"));
                }
                case "Token": {
                    Store.Device d = store.device(r.str("userName"), r.str("activationNumber"));
                    if (d == null) throw error(401, "InvalidCredentials", "Unknown or removed device");
                    Store.Session s = store.newSession(d);
                    return obj("token", s.token, "expiresIn", Store.TOKEN_SECONDS);
                }
                case "SignOut": {
                    Store.Session s = store.session(r.token());
                    if (s == null) throw error(401, "Unauthorized", "Access token required");
                    store.sessions.remove(s.token);
                    return obj();
                }
                case "RecoverPassword": {
                    String logon = r.str("logonName");
                    if (logon == null || logon.isBlank()) throw error(400, "BadRequest", "logonName missing");
                    if (store.user(logon) == null) throw error(404, "NotFound", "No account for " + logon);
                    return obj("sent", true);
                }
                default:
                    throw error(404, "NotFound", "Unknown auth path: " + what);
            }
        }
    }

    /**
     * A new device of a registered account, with its session: the reply of a sign-in (auth/SignIn, or the device's
     * authorization of an external sign-in).
     */
    static JsonObject signedIn(Store store, Store.User u, String clientName) {
        Store.Device d = store.newDevice(u, clientName);
        Store.Session s = store.newSession(d);
        JsonObject o = credentials(d, s);
        o.addProperty("accountType", "RegisteredUser");
        o.addProperty("accountNumber", u.accountNumber());
        o.addProperty("logonName", u.logonName);
        o.addProperty("displayName", u.displayName());
        o.addProperty("firstName", u.firstName);
        o.addProperty("lastName", u.lastName);
        o.addProperty("email", u.logonName);
        o.addProperty("profileId", u.profileId());
        o.addProperty("serviceName", Data.serviceOf(u.logonName));
        return o;
    }

    private static JsonObject credentials(Store.Device d, Store.Session s) {
        return obj("token", s.token, "expiresIn", Store.TOKEN_SECONDS, "userName", d.userName,
                "activationNumber", d.activationNumber, "clientNumber", d.clientNumber, "serviceName", Data.SERVICE_NAME);
    }
}
