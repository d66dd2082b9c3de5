package app.search2;

import java.util.List;

import app.api.o1_2;

public final class DataInfoMapper<T, R> implements ol.h_2 {
	public final List items;
	public DataInfoMapper(List items) {
		this.items = items;
	}

	@Override
	public Object apply(Object value) {
		List dataInfo = (List)value;

		o1_2.e(dataInfo, "dataInfo");
		return new lm.g_2(dataInfo, items);
	}
}
