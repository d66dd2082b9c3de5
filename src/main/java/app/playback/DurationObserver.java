/*
 * Receives a duration in milliseconds from an asynchronous lookup and stores it on the owning
 * RadioPlaybackController. If an article is current, it republishes the session metadata so the
 * new duration appears.
 */
package app.playback;

import app.issue.ArticleInfo;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class DurationObserver extends Lambda implements Function1 {
   public final RadioPlaybackController owner;

   @Override
   public Object invoke(Object value) {
      long duration = ((Number)value).longValue();
      RadioPlaybackController controller = this.owner;
      controller.durationMs = duration;
      ArticleInfo currentItem = controller.currentItem;
      if(currentItem != null) {
         controller.updateMetadata(currentItem);
      }

      return Unit.INSTANCE;
   }

   public DurationObserver(RadioPlaybackController owner) {
      super(1);
      this.owner = owner;
   }
}
