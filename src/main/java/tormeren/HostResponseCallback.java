package tormeren;

import tormeren.d_2;

import io.piano.android.id.TormeRenException;
import io.piano.android.id.models.HostResponse;

import app.api.o1_2;

import lm.m_2;

import retrofit2.HttpException;
import retrofit2.t_2;

import tp.x_2;

/**
 * This is the Retrofit callback for the host lookup. Every outcome reaches the callback either as
 * a URL or as a TormeRenException failure.
 */
public final class HostResponseCallback implements fr.a_2<HostResponse> {
    public final d_2 client;
    public final xm.l_2 callback;

    public HostResponseCallback(d_2 tormeRenClient, xm.l_2 callback) {
        this.client = tormeRenClient;
        this.callback = callback;
    }

    /**
     * For a network or conversion failure, the error is passed on and wrapped unless it already is
     * a TormeRenException.
     */
    @Override
    public void a(retrofit2.b_2<HostResponse> call, Throwable t) {
        o1_2.e(call, "call");
        o1_2.e(t, "t");
        xm.l_2 callback = this.callback;
        o1_2.e(t, "$this$toTormeRenException");
        Object failure = fh.a_2.c(t instanceof TormeRenException ? (TormeRenException) t : new TormeRenException(t));
        callback.j(new lm.h_2<>(failure));
    }

    @Override
    public void b(retrofit2.b_2<HostResponse> call, t_2<HostResponse> response) {
        Object result;
        o1_2.e(call, "call");
        o1_2.e(response, "response");
        try {
            if (response.a()) {
                Object body = response.b;
                if (body != null) {
                    HostResponse hostResponse = (HostResponse) body;
                    // When flag a is set, message b becomes the failure; otherwise f is parsed as
                    // the host URL.
                    if (hostResponse.a) {
                        xm.l_2 callback = this.callback;
                        Object failure = fh.a_2.c(new TormeRenException(hostResponse.b));
                        callback.j(new lm.h_2<>(failure));
                    } else {
                        d_2 tormeRenClient = this.client;
                        String url = hostResponse.f;
                        o1_2.e(url, "$this$toHttpUrl");
                        x_2.a_2 builder = new x_2.a_2();
                        // A malformed URL throws here, and the catch below reports it as a
                        // failure.
                        builder.g(null, url);
                        x_2 httpUrl = builder.c();
                        // The callback gets the URL before the client caches it in e.
                        this.callback.j(new lm.h_2<>(httpUrl));
                        tormeRenClient.e = httpUrl;
                    }
                    result = m_2.a;
                } else {
                    // An empty body or a non-2xx status is thrown and reported through the same
                    // failure path below.
                    throw new TormeRenException();
                }
            } else {
                throw new TormeRenException(new HttpException(response));
            }
        } catch (Throwable th) {
            result = fh.a_2.c(th);
        }
        Throwable error = lm.h_2.a(result);
        if (error != null) {
            xm.l_2 callback = this.callback;
            Object failure = fh.a_2.c(error instanceof TormeRenException ? (TormeRenException) error : new TormeRenException(error));
            callback.j(new lm.h_2<>(failure));
        }
    }
}
