/*
 * Handles each debounced query from PublicationSearchStore.queryInput on the main thread: an empty
 * query runs the same clearing steps as clearQuery, and a non-empty one starts a search.
 */
package app.search2;

import app.registration.LiveDataHelper;

import java.util.Objects;

public final class PublicationQueryConsumer<T> implements io.reactivex.functions.Consumer {
   public final PublicationSearchStore viewModel;

   public PublicationQueryConsumer(PublicationSearchStore viewModel) {
      this.viewModel = viewModel;
   }

   @Override
   public void accept(Object value) {
      String query = (String) value;
      if (query.length() == 0) {
         this.viewModel.disposeSearch();
         if (this.viewModel.clearQueryKeepsFilter) {
            this.viewModel.filter.filterKeyword = null;
            LiveDataHelper.setDefaultValue(this.viewModel.results);
         } else {
            this.viewModel.clearResults();
         }
      } else if (!Objects.equals(this.viewModel.filter.filterKeyword, query)) {
         // A query equal to the current keyword is skipped, so a repeated emission does not
         // restart a running search.
         this.viewModel.search(query);
      }

   }
}
