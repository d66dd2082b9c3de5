/*
 * Exposes the current FilterBase home state as writable LiveData.
 */
package app.search;

import app.filters.FilterBase;

public interface HomeStateSource {
    androidx.lifecycle.MutableLiveData<FilterBase> getHomeState();
}
