package articledetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The inline ad's load events (about to load, ready, failed) inside an article's text: the ad's
 * frame keeps its place whatever happens, so the article view has nothing to do on them.
 */
public enum InlineAdCallback implements Function0<Unit> {
    INSTANCE;

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
