/*
 * Error handler for CatalogItemsLoader.load: it ignores the error itself, replaces the loader's
 * state with a failure that has an empty message but keeps the previous value and enabled flag,
 * then passes that state to completion.
 */
package app.search2;

import app.service.Resource;

public final class LoadErrorConsumer<T> implements io.reactivex.functions.Consumer {
   public final CatalogItemsLoader loader;
   public final kotlin.jvm.functions.Function1 completion;

   public LoadErrorConsumer(CatalogItemsLoader loader, kotlin.jvm.functions.Function1 completion) {
      this.loader = loader;
      this.completion = completion;
   }

   @Override
   public void accept(Object error) {
      this.loader.setState(((Resource) this.loader.state).failure("", true, ((Resource) this.loader.state).getValue(), ((Resource) this.loader.state).getEnabled()));
      this.completion.invoke(this.loader.state);
   }
}
