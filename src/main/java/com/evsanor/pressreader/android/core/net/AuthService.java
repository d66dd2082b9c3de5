/*
 * Caches one access token per account in a shared concurrent map and hands it out until it is
 * within a minute of expiring; otherwise getToken posts the account's credentials, stores the new
 * token with its computed expiry and returns it. ApiRequest.perform calls getToken before a
 * request, and on a 401 calls invalidate and then getToken again, so the retry gets a freshly
 * fetched token. Failures of any kind reach callers only as TokenRetrievalException.
 */
package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Access tokens of the accounts. A token is asked from the service root ("auth/Token" with the
 * account's device user name and activation number) and kept until shortly before it expires.
 */
public final class AuthService {

    public static final class TokenRetrievalException extends Exception {
        public TokenRetrievalException(String message) {
            super(message);
        }

        public TokenRetrievalException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    static final class Token {
        final String value;
        final long expiresAt;

        Token(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    /**
     * A token is renewed this long before its expiry.
     */
    static final long RENEW_MARGIN_MS = 60_000L;

    /**
     * Two threads that miss the cache at the same moment both fetch a token, and the later put
     * wins.
     */
    static final Map<String, Token> tokens = new ConcurrentHashMap<>();

    private AuthService() {
    }

    /**
     * The name, user name and URL together keep apart two accounts on one service and one user
     * name on two roots.
     */
    static String key(Service service) {
        return service.getName() + '/' + service.username + '/' + service.getUrl();
    }

    public static String getToken(Service service) throws TokenRetrievalException {
        if (service == null || service.username == null || service.password == null) {
            throw new TokenRetrievalException("No account to get a token for");
        }
        String key = key(service);
        Token token = tokens.get(key);
        // With expiresAt at 100000 ms, a call at 39000 returns the cached value (100000 - 60000 =
        // 40000 > 39000), while a call at 40000 fetches a new token.
        if (token != null && token.expiresAt - RENEW_MARGIN_MS > System.currentTimeMillis()) {
            return token.value;
        }
        JsonObject body = new JsonObject();
        body.addProperty("userName", service.username);
        body.addProperty("activationNumber", service.password);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json");
        HttpTransport.Reply reply;
        try {
            String url = ServiceEndpoints.getServiceRoot(service.getUrl()) + "auth/Token";
            reply = HttpTransport.send("POST", url, headers, body.toString().getBytes(StandardCharsets.UTF_8),
                    HttpTransport.DEFAULT_TIMEOUT, HttpTransport.DEFAULT_TIMEOUT);
        } catch (IOException | RuntimeException e) {
            throw new TokenRetrievalException("Token request failed", e);
        }
        if (!reply.isSuccessful()) {
            // A refused request also drops any cached token for this account.
            tokens.remove(key);
            throw new TokenRetrievalException(ApiRequest.errorMessage(reply));
        }
        try {
            JsonObject json = JsonParser.parseString(reply.text()).getAsJsonObject();
            String value = json.get("token").getAsString();
            JsonElement expiresIn = json.get("expiresIn");
            // A missing or null expiresIn gives 0 seconds, so expiresAt is now and the check above
            // fails on the next call, which fetches again; 3600 seconds gives now + 3,600,000 ms.
            long seconds = expiresIn != null && !expiresIn.isJsonNull() ? expiresIn.getAsLong() : 0L;
            tokens.put(key, new Token(value, System.currentTimeMillis() + seconds * 1000L));
            return value;
        } catch (RuntimeException e) {
            // A reply that is not a JSON object or has no usable "token" ends up here.
            throw new TokenRetrievalException("Unreadable token reply", e);
        }
    }

    public static String getAccessToken(Service service) throws TokenRetrievalException {
        return getToken(service);
    }

    /**
     * Forgets the account's token, so the next request asks for a new one.
     */
    public static void invalidate(Service service) {
        if (service != null) {
            tokens.remove(key(service));
        }
    }
}
