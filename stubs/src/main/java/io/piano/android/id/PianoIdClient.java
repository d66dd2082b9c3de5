// Stand-in for Piano ID (io.piano.android:id): the client of one Piano application; keeps the errors handed back from PianoIdActivity by code.
package io.piano.android.id;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class PianoIdClient {
    private final String aid;
    private final Map<String, Object> oauthProviders = new LinkedHashMap<>();
    private final SparseArray<PianoIdException> exceptions = new SparseArray<>();
    private HttpUrl hostUrl;

    public PianoIdClient(@NonNull String aid) {
        this.aid = aid;
    }

    @NonNull
    public String getAid() {
        return aid;
    }

    /** Providers of social sign-in by name. */
    @NonNull
    public Map<String, Object> getOauthProviders() {
        return oauthProviders;
    }

    /** Errors of finished sign-in activities, by the code put into their result intent. */
    @NonNull
    public SparseArray<PianoIdException> getExceptions() {
        return exceptions;
    }

    public void setHostUrl(HttpUrl hostUrl) {
        this.hostUrl = hostUrl;
    }

    /** One sign-in of this client, as handed to the sign-in contract. */
    public static final class SignInContext {
        private final PianoIdClient client;

        SignInContext(PianoIdClient client) {
            this.client = client;
        }
    }
}
