/*
 * Sorts a loaded newspaper list by the sort of the owning FilterResultMapper's filter; the null
 * and mask 2 let Kotlin supply one parameter's default.
 */
package app.search2;

import app.catalog.NewspaperFiltersKt;

import java.util.List;

public final class NewspaperListMapper<T, R> implements io.reactivex.functions.Function {
   public final FilterResultMapper owner;

   public NewspaperListMapper(FilterResultMapper owner) {
      this.owner = owner;
   }

   @Override
   public Object apply(Object value) {
      List it = (List) value;
      return NewspaperFiltersKt.sortNewspapersWithDefaults$default(it, this.owner.filter.getSort(), null, 2);
   }
}
