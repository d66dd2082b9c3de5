// Stand-in for Piano ID (io.piano.android:id): the tokens of a signed-in Piano user.
package io.piano.android.id.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PianoIdToken implements Parcelable {
    private final String accessToken;
    private final String refreshToken;
    private final long expiresInTimestamp;

    public PianoIdToken(@NonNull String accessToken, @NonNull String refreshToken, long expiresInTimestamp) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresInTimestamp = expiresInTimestamp;
    }

    /**
     * Only the access token has a getter in this stub, while the Piano ID library's token also
     * exposes its refresh token and expiry.
     */
    @NonNull
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeLong(expiresInTimestamp);
    }

    public static final Creator<PianoIdToken> CREATOR = new Creator<PianoIdToken>() {
        @Override
        public PianoIdToken createFromParcel(Parcel in) {
            return new PianoIdToken(in.readString(), in.readString(), in.readLong());
        }

        @Override
        public PianoIdToken[] newArray(int size) {
            return new PianoIdToken[size];
        }
    };
}
