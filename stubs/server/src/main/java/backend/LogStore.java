// Stand-in for the outside support-log store and its token host (the log upload of "send us feedback"): a client-credentials
// token request and block-blob uploads with that token, kept in memory.
package backend;

import static backend.BackendServer.error;
import static backend.Rest.obj;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * {@code POST logstore/token} (form: grant_type=client_credentials, client_id, client_secret) answers
 * {@code {access_token, token_type, expires_on}}; {@code PUT logstore/logs/<name>} with {@code Authorization: Bearer <token>}
 * and {@code x-ms-blob-type: BlockBlob} stores the body (201); {@code GET logstore/logs/<name>} gives it back.
 */
final class LogStore {
    /** The one client that may upload logs: the id and secret a build's token request body carries. */
    static final String CLIENT_ID = "news-app-logs";
    static final String CLIENT_SECRET = "logs-secret";
    static final long TOKEN_SECONDS = 3600;

    private final BackendServer server;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, byte[]> blobs = new HashMap<>();

    LogStore(BackendServer server) {
        this.server = server;
    }

    synchronized void handle(BackendServer.Req req) throws IOException {
        if (req.path.equals("logstore/token") && req.method.equals("POST")) {
            if (!"client_credentials".equals(req.str("grant_type"))) throw error(400, "unsupported_grant_type", "unsupported_grant_type");
            if (!CLIENT_ID.equals(req.str("client_id")) || !CLIENT_SECRET.equals(req.str("client_secret"))) {
                throw error(401, "invalid_client", "invalid_client");
            }
            String token = server.store.randomHex(24);
            long expiresOn = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
            tokens.put(token, expiresOn);
            BackendServer.sendJson(req.exchange, 200, obj("access_token", token, "token_type", "Bearer", "expires_on", String.valueOf(expiresOn)));
            return;
        }
        if (!req.path.startsWith("logstore/logs/") || req.path.length() == "logstore/logs/".length()) {
            throw error(404, "NotFound", "No such log store path");
        }
        String name = req.path.substring("logstore/logs/".length());
        if (req.method.equals("GET")) {
            byte[] blob = blobs.get(name);
            if (blob == null) throw error(404, "BlobNotFound", "No such log");
            BackendServer.send(req.exchange, 200, "text/plain; charset=utf-8", blob);
            return;
        }
        if (!req.method.equals("PUT")) throw error(405, "MethodNotAllowed", "Logs are PUT");
        String auth = req.header("Authorization");
        Long expiresOn = auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring("Bearer ".length()));
        if (expiresOn == null || expiresOn < System.currentTimeMillis() / 1000) throw error(401, "InvalidAuthenticationInfo", "No valid token");
        if (!"BlockBlob".equals(req.header("x-ms-blob-type"))) throw error(400, "InvalidBlobType", "Only block blobs");
        blobs.put(name, req.body);
        BackendServer.send(req.exchange, 201, null, null);
    }
}
