/*
 * onErrorReturn fallback for the newspaper resolve request. It prints the stack trace and emits
 * whatever the shared builder holds, so the stream ends with a Uri rather than an error.
 */
package app.deeplink;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

public final class FallbackUriHandler<T, R> implements Function {
    public final Uri.Builder builder;

    public FallbackUriHandler(Uri.Builder builder) {
        this.builder = builder;
    }

    @Override
    public Object apply(Object o) {
        Throwable throwable = (Throwable) o;
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        throwable.printStackTrace();
        return builder.build();
    }
}
