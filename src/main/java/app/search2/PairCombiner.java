package app.search2;

import java.util.List;

import app.api.o1_2;

public final class PairCombiner<T1, T2, R> implements ol.c_2 {
	public static final PairCombiner INSTANCE = new PairCombiner();

	@Override
	public Object a(Object first, Object second) {
		List t1 = (List)first;
		String t2 = (String)second;
		o1_2.e(t1, "");
		o1_2.e(t2, "");
        return new lm.g_2(t1, t2);
    }
}
