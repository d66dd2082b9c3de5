package app.search2;

import app.service.Resource;

/**
 * Turns any load error into a failure state with empty text, then reports it.
 */
public final class LoadErrorConsumer<T> implements ol.e_2 {
   public final CatalogLoader2 loader;
   public final xm.l_2 completion;

   public LoadErrorConsumer(CatalogLoader2 loader, xm.l_2 completion) {
      this.loader = loader;
      this.completion = completion;
   }

   @Override
   public void accept(Object error) {
      this.loader.setState(Resource.copyFailure(this.loader.state, "", true, null, false, 12, null));
      this.completion.j(this.loader.state);
   }
}
