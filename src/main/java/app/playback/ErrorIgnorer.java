package app.playback;

import io.reactivex.functions.Consumer;

// Swallows errors from the navigator's event stream.
public final class ErrorIgnorer implements Consumer {
   /**
    * Shared instance, since the consumer keeps no state.
    */
   public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

   @Override
   public void accept(Object value) {
      Throwable error = (Throwable)value;
   }
}
