/*
 * Attaches ReadingStateLoader to a Single of IssueCatalog. Each successful catalog is filled with
 * saved reading state and then passed downstream as the same object.
 */
package app.radio;

import app.issue.IssueCatalog;
import io.reactivex.SingleTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public final class ReadingStateTransformer<Upstream, Downstream> implements SingleTransformer<IssueCatalog, IssueCatalog> {
   public static final ReadingStateTransformer INSTANCE = new ReadingStateTransformer<>();

   @Override
   public final SingleSource<IssueCatalog> apply(Single<IssueCatalog> upstream) {
      return new SingleDoOnSuccess<>(upstream, ReadingStateLoader.INSTANCE);
   }
}
