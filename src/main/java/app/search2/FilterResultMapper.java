/*
 * Maps a Boolean to a Single of newspapers: true yields baseList unchanged, while false loads
 * newspapers for filter from the FilterRepository held in owner.serviceLocator and sorts them
 * through NewspaperListMapper, which reads this mapper's filter.
 */
package app.search2;

import app.filters.FilterRepository;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class FilterResultMapper<T, R> implements io.reactivex.functions.Function {
   public final CatalogRepository owner;
   public final List baseList;
   public final NewspaperFilter filter;

   public FilterResultMapper(CatalogRepository owner, List baseList, NewspaperFilter filter) {
      this.owner = owner;
      this.baseList = baseList;
      this.filter = filter;
   }

   @Override
   public Object apply(Object value) {
      Boolean it = (Boolean) value;
      return it.booleanValue() ? io.reactivex.Single.just(this.baseList) : ((FilterRepository) this.owner.serviceLocator.getValue()).loadNewspapers(this.filter).map(new NewspaperListMapper<>(this));
   }
}
