package app.article3;

import app.api.Intrinsics;
import app.functions.BitmapCallback;
import app.lambdas.LambdaBase;
import app.lang.Unit;

/**
 * The default for onLayoutComplete. It only casts its argument and returns Unit; a
 * non-ArticleCardViewHolder argument throws ClassCastException.
 */
public final class NoOpCallback extends LambdaBase implements BitmapCallback {
   public static final NoOpCallback INSTANCE = new NoOpCallback();

   @Override
   public Object invoke(Object it) {
      Intrinsics.checkNotNullParameter((ArticleCardViewHolder) it, "it");
      return Unit.INSTANCE;
   }

   public NoOpCallback() {
      super(1);
   }
}
