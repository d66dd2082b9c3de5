/*
 * Runs as a one-argument Kotlin lambda. It receives a boxed result holding the host URL, replaces
 * the URL's path with the identity authorize endpoint and adds OAuth query parameters taken from
 * the client and the constructor flags. A failure result skips building and goes straight to the
 * callback. An exception during building becomes a failure. Every path ends with one callback
 * call, and invoke returns Unit.
 */
package piano;

import io.piano.android.id.PianoIdClient;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import okhttp3.HttpUrl;

/* Turns the resolved host URL into the authorization URL and passes the result on. */
public final class AuthUrlBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PianoIdClient client;
    public final kotlin.jvm.functions.Function1 callback;
    public final boolean disableSignUp;
    public final String screen;

    public AuthUrlBuilder(PianoIdClient pianoClient, kotlin.jvm.functions.Function1 callback, boolean disableSignUp, String screen) {
        // The argument 1 is the lambda's arity, matching the single invoke parameter.
        super(1);
        this.client = pianoClient;
        this.callback = callback;
        this.disableSignUp = disableSignUp;
        this.screen = screen;
    }

    @Override
    public Object invoke(Object obj) {
        kotlin.jvm.functions.Function1 callback = this.callback;
        Object result = PianoIdResults.unbox(obj);
        if (!(result instanceof kotlin.Result.Failure)) {
            try {
                HttpUrl.Builder builder = ((HttpUrl) result).newBuilder();
                // encodedPath replaces the host URL's whole path, so a host with path /base loses
                // /base and ends with the authorize path.
                builder.encodedPath("/id/api/v1/identity/vxauth/authorize");
                builder.addQueryParameter("response_type", "token");
                builder.addQueryParameter("client_id", this.client.getAid());
                builder.addQueryParameter("force_redirect", "1");
                builder.addQueryParameter("disable_sign_up", String.valueOf(this.disableSignUp));
                builder.addQueryParameter("redirect_uri", "piano.id.oauth." + this.client.getAid() + "://success");
                builder.addQueryParameter("is_sdk", "true");
                String str = this.screen;
                // Both null and the empty string count as no screen, and then the parameter is
                // left out.
                boolean isEmpty = str == null || str.length() == 0;
                if (!isEmpty) {
                    builder.addQueryParameter("screen", this.screen);
                }
                if (!this.client.getOauthProviders().isEmpty()) {
                    // Only the provider map's keys are sent, joined with commas: keys google and
                    // apple give google,apple. A limit of -1 means the list is never truncated.
                    builder.addQueryParameter("oauth_providers", CollectionsKt.joinToString(this.client.getOauthProviders().keySet(), ",", "", "", -1, "...", null));
                }
                result = builder.build().toString();
                Intrinsics.checkNotNullExpressionValue(result, "url.newBuilder()\n       \u2026              .toString()");
            } catch (Throwable th) {
                result = kotlin.ResultKt.createFailure(th);
            }
        }
        callback.invoke(PianoIdResults.box(result));
        return Unit.INSTANCE;
    }
}
