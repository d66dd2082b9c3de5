package com.evsanor.pressreader.android.core.net;

import android.net.Uri;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Single;

/**
 * A REST call to a service: path relative to the service root, query parameters appended to
 * uriBuilder, optional body. execute() sends GET without a body and POST with one; the reply is
 * parsed as JSON (an empty reply gives JsonNull). The account's access token goes in the
 * ND-Access-Token header when the account has one. Nothing is sent before subscription; the
 * call runs on the subscribing thread.
 */
public class ApiRequest {
    public final Service service;
    public final String path;
    /**
     * Root of another host (books); null for the service root.
     */
    public final String baseUrl;
    /**
     * Holds the path and the query parameters; the root is put in front when the request is sent.
     */
    public final Uri.Builder uriBuilder;
    /**
     * Sent as the query parameter "language"; callers null it to leave it out.
     */
    public String language = Locale.getDefault().getLanguage();
    public String cid;
    public boolean forceRefresh;
    public boolean includeAll;
    /**
     * Asks the server for one page of a longer list (query parameter "paged").
     */
    public boolean paged;
    public boolean withAuthorization = true;
    /**
     * Sends the request as POST even without a body (a set body makes it POST anyway).
     */
    public boolean isPost;
    public String contentType = "application/json; charset=utf-8";
    public String body;
    public int connectTimeout = HttpTransport.DEFAULT_TIMEOUT;
    public int readTimeout = HttpTransport.DEFAULT_TIMEOUT;
    private String url;

    public ApiRequest(Service service, String path) {
        this(null, service, path);
    }

    public ApiRequest(String baseUrl, Service service, String path) {
        this.baseUrl = baseUrl;
        this.service = service;
        this.path = path;
        this.uriBuilder = Uri.parse(path).buildUpon();
    }

    public void setBody(JsonElement json) {
        this.body = json != null ? json.toString() : null;
        this.contentType = "application/json; charset=utf-8";
    }

    public void addParameter(String key, String value) {
        uriBuilder.appendQueryParameter(key, value == null ? "" : value);
    }

    /**
     * Sends the request to this absolute URL instead of the service root and path.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public Uri getUrl() {
        return Uri.parse(buildUrl());
    }

    /**
     * Path and query, the same for the same request whatever the root.
     */
    public String cacheKey() {
        return buildQuery().build().toString();
    }

    public Single<JsonElement> execute() {
        return Single.fromCallable(() -> perform(body != null || isPost ? "POST" : "GET"));
    }

    public Single<JsonElement> post() {
        return Single.fromCallable(() -> perform("POST"));
    }

    Uri.Builder buildQuery() {
        Uri.Builder builder = uriBuilder.build().buildUpon();
        if (language != null) {
            builder.appendQueryParameter("language", language);
        }
        if (cid != null) {
            builder.appendQueryParameter("cid", cid);
        }
        if (includeAll) {
            builder.appendQueryParameter("includeAll", "true");
        }
        if (paged) {
            builder.appendQueryParameter("paged", "true");
        }
        return builder;
    }

    String buildUrl() {
        if (url != null) {
            return url;
        }
        String root = baseUrl != null ? ServiceEndpoints.withSlash(baseUrl)
                : ServiceEndpoints.getServiceRoot(service != null ? service.getUrl() : null);
        String relative = buildQuery().build().toString();
        return root + (relative.startsWith("/") ? relative.substring(1) : relative);
    }

    JsonElement perform(String method) throws IOException, ResponseException {
        String token = null;
        if (withAuthorization && service != null) {
            try {
                token = AuthService.getToken(service);
            } catch (AuthService.TokenRetrievalException e) {
                // Sent without a token; paths that need one answer 401 below.
                token = null;
            }
        }
        HttpTransport.Reply reply = send(method, token);
        if (reply.status == 401 && token != null) {
            // The token may have been revoked on the server: one retry with a fresh one.
            AuthService.invalidate(service);
            try {
                token = AuthService.getToken(service);
                reply = send(method, token);
            } catch (AuthService.TokenRetrievalException e) {
                // keeps the 401 reply
            }
        }
        if (!reply.isSuccessful()) {
            String message = errorMessage(reply);
            if (reply.status == 402) {
                throw new IssueBuyingRequiredException(message);
            }
            throw new ResponseException(message, reply.status, errorCode(reply));
        }
        String text = reply.text().trim();
        if (text.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        return JsonParser.parseString(text);
    }

    HttpTransport.Reply send(String method, String token) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Accept-Language", HeaderUtils.formatLocale(Locale.getDefault()));
        if (token != null) {
            headers.put("ND-Access-Token", token);
        }
        if (forceRefresh) {
            headers.put("Cache-Control", "no-cache");
        }
        byte[] payload = null;
        if ("POST".equals(method)) {
            payload = (body != null ? body : "").getBytes(StandardCharsets.UTF_8);
            headers.put("Content-Type", contentType);
        }
        return HttpTransport.send(method, buildUrl(), headers, payload, connectTimeout, readTimeout);
    }

    /** The "error" code of a JSON error body, else null. */
    static String errorCode(HttpTransport.Reply reply) {
        try {
            JsonElement json = JsonParser.parseString(reply.text());
            JsonElement value = json.isJsonObject() ? json.getAsJsonObject().get("error") : null;
            return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * The "message" (else "error") of a JSON error body, else the status line.
     */
    static String errorMessage(HttpTransport.Reply reply) {
        try {
            JsonElement json = JsonParser.parseString(reply.text());
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                for (String key : new String[]{"message", "error"}) {
                    JsonElement value = object.get(key);
                    if (value != null && value.isJsonPrimitive() && !value.getAsString().isEmpty()) {
                        return value.getAsString();
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON
        }
        return "HTTP " + reply.status;
    }
}
