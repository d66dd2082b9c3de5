/*
 * Immutable description of an error dialog: its title, its message and the two ErrorActions that
 * ErrorDialogs.showErrorEvent turns into buttons. Equality and hashing cover all four fields and
 * tolerate nulls, so two events built from equal parts compare equal and hash alike.
 */
package app.service;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorEvent {
    public final ErrorAction negativeAction;
    public final String message;
    public final ErrorAction positiveAction;
    public final String title;

    public ErrorEvent(String str, String str2, ErrorAction errorAction, ErrorAction errorAction2) {
        this.title = str;
        this.message = str2;
        this.positiveAction = errorAction;
        this.negativeAction = errorAction2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorEvent)) {
            return false;
        }
        ErrorEvent errorEvent = (ErrorEvent) obj;
        // Actions are compared with ErrorAction's own equals, so events whose buttons have equal
        // names and equal callbacks match.
        return Intrinsics.areEqual((Object) this.title, (Object) errorEvent.title) && Intrinsics.areEqual((Object) this.message, (Object) errorEvent.message) && Intrinsics.areEqual((Object) this.positiveAction, (Object) errorEvent.positiveAction) && Intrinsics.areEqual((Object) this.negativeAction, (Object) errorEvent.negativeAction);
    }

    @Override
    public int hashCode() {
        String str = this.title;
        int i = 0;
        // Fields fold in the order title, message, positive, negative as h = h * 31 + fieldHash,
        // with null counting as 0; an event whose four fields are all null hashes to 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.message;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        ErrorAction errorAction = this.positiveAction;
        int hashCode3 = (hashCode2 + (errorAction != null ? errorAction.hashCode() : 0)) * 31;
        ErrorAction errorAction2 = this.negativeAction;
        if (errorAction2 != null) {
            i = errorAction2.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ErrorEvent(title=");
        builder.append(this.title);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", positiveAction=");
        builder.append(this.positiveAction);
        builder.append(", negativeAction=");
        builder.append(this.negativeAction);
        builder.append(")");
        return builder.toString();
    }
}
