/*
 * Immutable label-and-callback pair for an error dialog button, with equality over both fields:
 * two actions match when their names are equal and their callbacks are equal by the callbacks' own
 * equals.
 */
package app.service;

import kotlin.jvm.internal.Intrinsics;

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
        return Intrinsics.areEqual((Object) this.name, (Object) errorAction.name) && Intrinsics.areEqual((Object) this.callback, (Object) errorAction.callback);
    }

    @Override
    public int hashCode() {
        String str = this.name;
        int i = 0;
        // Null-tolerant hash where each null field counts as 0; name "a" (hash 97) with a null
        // callback gives 97 * 31 + 0 = 3007.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        Runnable runnable = this.callback;
        if (runnable != null) {
            i = runnable.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ErrorAction(name=");
        builder.append(this.name);
        builder.append(", callback=");
        builder.append(this.callback);
        builder.append(")");
        return builder.toString();
    }
}
