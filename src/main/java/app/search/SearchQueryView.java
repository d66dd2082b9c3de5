/*
 * Contract for a keyword search screen: an image URL, mapped search results, the current query and
 * filter, and a setter that submits a query.
 */
package app.search;

import androidx.lifecycle.LiveData;

import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public interface SearchQueryView {
   String getServiceUrl();

   LiveData<Resource<SearchResultVM>> getSearchResult();

   String getQuery();

   NewspaperFilter getFilter();

   void setQuery(String query);

    int initialState = 0;
}
