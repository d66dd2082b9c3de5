// Stand-in for Firebase Installations (com.google.firebase:firebase-installations): the installation id and its auth token,
// made and kept on the device (there is no Firebase server to register with).
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseInstallations {
    private static final String PREFERENCES = "PersistedInstallation";
    private static final String KEY_FID = "Fid";
    private static final String KEY_TOKEN = "AuthToken";
    private static final String KEY_CREATED = "TokenCreationEpochInMillis";
    private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;
    /** A token this close to its expiry is renewed. */
    private static final long TOKEN_REFRESH_MARGIN_MS = 5 * 60 * 1000L;
    private static volatile FirebaseInstallations instance;

    private final SharedPreferences preferences;
    private final SecureRandom random = new SecureRandom();

    private FirebaseInstallations(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @NonNull
    public static FirebaseInstallations getInstance() {
        if (instance == null) {
            synchronized (FirebaseInstallations.class) {
                if (instance == null) {
                    instance = new FirebaseInstallations(FirebaseApp.getInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** 22 characters of URL-safe base64 from 16 random bytes, whose first four bits are 0111, as Firebase ids are. */
    @NonNull
    public synchronized Task<String> getId() {
        String fid = preferences.getString(KEY_FID, null);
        if (fid == null) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            bytes[0] = (byte) (0x70 | (bytes[0] & 0x0F));
            fid = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes).substring(0, 22);
            preferences.edit().putString(KEY_FID, fid).apply();
        }
        return Tasks.forResult(fid);
    }

    /** The stored token while it has more than five minutes left, unless a refresh is forced; else a new one for an hour. */
    @NonNull
    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        getId();
        long now = System.currentTimeMillis();
        String token = preferences.getString(KEY_TOKEN, null);
        long created = preferences.getLong(KEY_CREATED, 0L);
        if (forceRefresh || token == null || created + TOKEN_LIFETIME_MS - TOKEN_REFRESH_MARGIN_MS <= now) {
            byte[] bytes = new byte[48];
            random.nextBytes(bytes);
            token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            created = now;
            preferences.edit().putString(KEY_TOKEN, token).putLong(KEY_CREATED, created).apply();
        }
        return Tasks.forResult(new LocalToken(token, created + TOKEN_LIFETIME_MS, created));
    }

    private static final class LocalToken extends InstallationTokenResult {
        private final String token;
        private final long expiration;
        private final long creation;

        LocalToken(String token, long expiration, long creation) {
            this.token = token;
            this.expiration = expiration;
            this.creation = creation;
        }

        @NonNull
        @Override
        public String getToken() {
            return token;
        }

        @Override
        public long getTokenExpirationTimestamp() {
            return expiration;
        }

        @Override
        public long getTokenCreationTimestamp() {
            return creation;
        }
    }
}
