package purchase;

import app.api.o1_2;

/**
 * True only when no consume and no acknowledgement request is still waiting for a success.
 */
public final class IdleStatePredicate<T1, T2, R> implements ol.c_2 {
    public static final IdleStatePredicate INSTANCE = new IdleStatePredicate<>();

    @Override
    public final Object a(Object first, Object second) {
        Boolean isConsumeRunning = (Boolean) first;
        Boolean isAcknowledgementRunning = (Boolean) second;
        o1_2.e(isConsumeRunning, "isConsumeRunning");
        o1_2.e(isAcknowledgementRunning, "isAcknowledgementRunning1");
        return !isConsumeRunning && !isAcknowledgementRunning;
    }
}
