package app.service;

import app.api.Checks;

/**
 * Value type pairing a button label with its callback. Either field may be null, and equality and
 * hash cover both.
 */
public final class ErrorAction {
    public final Runnable callback;
    public final String name;

    public ErrorAction(String str, Runnable runnable) {
        this.name = str;
        this.callback = runnable;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorAction)) {
            return false;
        }
        ErrorAction errorAction = (ErrorAction) obj;
        return Checks.areEqual((Object) this.name, (Object) errorAction.name) && Checks.areEqual((Object) this.callback, (Object) errorAction.callback);
    }

    @Override
    public int hashCode() {
        String str = this.name;
        int i = 0;
        // A null field hashes as 0, and the name hash is scaled by 31 before the callback hash is
        // added. With both fields null the hash is 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        Runnable runnable = this.callback;
        if (runnable != null) {
            i = runnable.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = android.support.v4.media.b_2.a("ErrorAction(name=");
        builder.append(this.name);
        builder.append(", callback=");
        builder.append(this.callback);
        builder.append(")");
        return builder.toString();
    }
}
