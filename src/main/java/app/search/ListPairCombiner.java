package app.search;

import java.util.List;

/**
 * Pairs two lists in argument order, first then second. Stateless, so one instance is enough.
 */
public final class ListPairCombiner<T1, T2, R> implements ol.c_2 {
    public static final ListPairCombiner instance = new ListPairCombiner();

    @Override
    public Object a(Object obj, Object obj2) {
        return new lm.g_2((List) obj, (List) obj2);
    }
}
