/*
 * Combines the consume-running and acknowledgement-running flags into one boolean that is true
 * only when neither operation is in progress; a null flag fails the non-null check.
 */
package purchase;

import kotlin.jvm.internal.Intrinsics;

public final class IdleStatePredicate<T1, T2, R> implements io.reactivex.functions.BiFunction {
    public static final IdleStatePredicate INSTANCE = new IdleStatePredicate<>();

    @Override
    public final Object apply(Object first, Object second) {
        Boolean isConsumeRunning = (Boolean) first;
        Boolean isAcknowledgementRunning = (Boolean) second;
        Intrinsics.checkNotNullParameter(isConsumeRunning, "isConsumeRunning");
        Intrinsics.checkNotNullParameter(isAcknowledgementRunning, "isAcknowledgementRunning1");
        // For example, false and false give true, while any true input gives false.
        return !isConsumeRunning && !isAcknowledgementRunning;
    }
}
