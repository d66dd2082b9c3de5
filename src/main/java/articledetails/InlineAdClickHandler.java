package articledetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The inline ad's size report (width, height) inside an article's text: the ad's frame wraps its
 * content, so the size needs no handling from the article view.
 */
public enum InlineAdClickHandler implements Function2<Integer, Integer, Unit> {
    INSTANCE;

    @Override
    public Unit invoke(Integer width, Integer height) {
        return Unit.INSTANCE;
    }
}
