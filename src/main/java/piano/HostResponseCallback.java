/*
 * Handles the Retrofit reply to a host lookup and reports it to a callback as a boxed result. A
 * successful response with a body either reports the body's error as a PianoIdException, or parses
 * the returned host into an HttpUrl, passes it on and stores it on the client. Transport failures,
 * non-2xx responses, a missing body and exceptions thrown while handling all end as failures
 * carrying a PianoIdException.
 */
package piano;

import io.piano.android.id.PianoIdClient;

import io.piano.android.id.PianoIdException;
import io.piano.android.id.models.HostResponse;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import retrofit2.HttpException;
import retrofit2.Response;

import okhttp3.HttpUrl;

public final class HostResponseCallback implements retrofit2.Callback<HostResponse> {
    public final PianoIdClient client;
    public final kotlin.jvm.functions.Function1 callback;

    public HostResponseCallback(PianoIdClient pianoClient, kotlin.jvm.functions.Function1 callback) {
        this.client = pianoClient;
        this.callback = callback;
    }

    @Override
    public void onFailure(retrofit2.Call<HostResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        kotlin.jvm.functions.Function1 callback = this.callback;
        Intrinsics.checkNotNullParameter(t, "$this$toPianoIdException");
        // A PianoIdException is passed as it is and any other throwable is wrapped, so the
        // callback only sees PianoIdException failures.
        Object failure = kotlin.ResultKt.createFailure(t instanceof PianoIdException ? (PianoIdException) t : new PianoIdException(t));
        callback.invoke(PianoIdResults.box(failure));
    }

    @Override
    public void onResponse(retrofit2.Call<HostResponse> call, Response<HostResponse> response) {
        Object result;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        try {
            if (response.isSuccessful()) {
                Object body = response.body();
                if (body != null) {
                    HostResponse hostResponse = (HostResponse) body;
                    // A 2xx reply can still carry an error flag in its body, and that is reported
                    // as a failure instead of a host.
                    if (hostResponse.getHasError()) {
                        kotlin.jvm.functions.Function1 callback = this.callback;
                        Object failure = kotlin.ResultKt.createFailure(new PianoIdException(hostResponse.getError()));
                        callback.invoke(PianoIdResults.box(failure));
                    } else {
                        PianoIdClient pianoClient = this.client;
                        String url = hostResponse.getHost();
                        Intrinsics.checkNotNullParameter(url, "$this$toHttpUrl");
                        HttpUrl.Builder builder = new HttpUrl.Builder();
                        // With no base URL the host must be an absolute URL; a string that doesn't
                        // parse makes parsing or build throw, and the catch below turns that into
                        // a failure.
                        builder.parse$okhttp(null, url);
                        HttpUrl httpUrl = builder.build();
                        // The callback runs before setHostUrl, so code inside it still sees the
                        // client's previous host URL.
                        this.callback.invoke(PianoIdResults.box(httpUrl));
                        pianoClient.setHostUrl(httpUrl);
                    }
                    result = Unit.INSTANCE;
                } else {
                    throw new PianoIdException();
                }
            } else {
                // HttpException keeps the non-2xx response, so its status code travels inside the
                // failure.
                throw new PianoIdException(new HttpException(response));
            }
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        // On the success and body-error paths result is Unit, so only exceptions caught above
        // reach the callback here.
        Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (error != null) {
            kotlin.jvm.functions.Function1 callback = this.callback;
            Object failure = kotlin.ResultKt.createFailure(error instanceof PianoIdException ? (PianoIdException) error : new PianoIdException(error));
            callback.invoke(PianoIdResults.box(failure));
        }
    }
}
