/*
 * Default onLayoutComplete callback; it checks that its argument is a non-null
 * ArticleCardViewHolder and returns Unit without doing anything else.
 */
package app.article3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class NoOpCallback extends Lambda implements Function1 {
   public static final NoOpCallback INSTANCE = new NoOpCallback();

   @Override
   public Object invoke(Object it) {
      Intrinsics.checkNotNullParameter((ArticleCardViewHolder) it, "it");
      return Unit.INSTANCE;
   }

   public NoOpCallback() {
      // Arity 1, matching Function1.
      super(1);
   }
}
