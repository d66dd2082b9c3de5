package tormeren;

import tormeren.d_2;

import app.api.o1_2;

import lm.m_2;

import mm.q_2;

import tp.x_2;

/* Turns the resolved host URL into the authorization URL and passes the result on. */
public final class AuthUrlBuilder extends ym.j_2 implements xm.l_2 {
    public final d_2 client;
    public final xm.l_2 callback;
    public final boolean disableSignUp;
    public final String screen;

    public AuthUrlBuilder(d_2 tormeRenClient, xm.l_2 callback, boolean disableSignUp, String screen) {
        super(1);
        this.client = tormeRenClient;
        this.callback = callback;
        this.disableSignUp = disableSignUp;
        this.screen = screen;
    }

    /**
     * A failed host lookup passes through unchanged. Any exception while building becomes a
     * failure and does not escape.
     */
    @Override
    public Object j(Object obj) {
        xm.l_2 callback = this.callback;
        Object result = ((lm.h_2) obj).a;
        if (!(result instanceof lm.h_2.a_2)) {
            try {
                x_2.a_2 builder = ((x_2) result).f();
                builder.e("/id/api/v1/identity/vxauth/authorize");
                builder.b("response_type", "token");
                builder.b("client_id", this.client.j);
                builder.b("force_redirect", "1");
                builder.b("disable_sign_up", String.valueOf(this.disableSignUp));
                builder.b("redirect_uri", "piano.id.oauth." + this.client.j + "://success");
                builder.b("is_sdk", "true");
                String str = this.screen;
                // The screen parameter is added only when it is non-null and non-empty.
                boolean isEmpty = str == null || str.length() == 0;
                if (!isEmpty) {
                    builder.b("screen", this.screen);
                }
                // Provider names are joined with commas, for example "a,b". The parameter is left
                // out when no providers are registered.
                if (!this.client.g.isEmpty()) {
                    builder.b("oauth_providers", q_2.k0(this.client.g.keySet(), ",", null, null, 0, null, null, 62));
                }
                result = builder.c().j_3;
                o1_2.d(result, "url.newBuilder()\n       \u2026              .toString()");
            } catch (Throwable th) {
                result = fh.a_2.c(th);
            }
        }
        callback.j(new lm.h_2<>(result));
        return m_2.a;
    }
}
