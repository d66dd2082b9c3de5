/*
 * Success handler for CatalogItemsLoader.load, run on the main thread. It sets the loader's state
 * from the emitted list, passes that state to completion, then starts any load asked for while
 * this one ran.
 */
package app.search2;

import app.service.Resource;

import java.util.List;

public final class ResultsConsumer<T> implements io.reactivex.functions.Consumer {
   public final CatalogItemsLoader loader;
   public final List previousList;
   public final Resource loadingState;
   public final kotlin.jvm.functions.Function1 completion;

   public ResultsConsumer(CatalogItemsLoader loader, List previousList, Resource loadingState, kotlin.jvm.functions.Function1 completion) {
      this.loader = loader;
      this.previousList = previousList;
      this.loadingState = loadingState;
      this.completion = completion;
   }

   @Override
   public void accept(Object value) {
      List catalogItems = (List) value;
      // The same object as rawState means no new list, so the Idle state held before the load is
      // restored; a null list changes nothing and skips completion.
      if (catalogItems == this.previousList) {
         this.loader.setState(this.loadingState);
         this.completion.invoke(this.loader.state);
      } else if (catalogItems != null) {
         this.loader.setState(((Resource) this.loader.state).success(catalogItems, ((Resource) this.loader.state).getEnabled()));
         this.completion.invoke(this.loader.state);
      }

      // a load requested while this one was running starts now
      if (this.loader.loadRequested) {
         this.loader.loadRequested = false;
         this.loader.load(this.completion);
      }

   }
}
