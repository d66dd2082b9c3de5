/*
 * One-argument Kotlin function bound to a details fragment. It casts its argument to a Date and
 * passes it to that fragment's showPublicationDate.
 */
package app.publications;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DateSelectedHandler extends FunctionReferenceImpl implements Function1 {
  public DateSelectedHandler(PublicationDetailsFragment fragment) {
    // The arity of 1 and the fragment stored as the receiver are what invoke relies on when it
    // casts receiver back to the fragment.
    super(1, fragment, PublicationDetailsFragment.class, "onDateSelected", "onDateSelected(Ljava/util/Date;)V", 0);
  }

  @Override
  public Object invoke(Object obj) {
    Date date = (Date) obj;
    ((PublicationDetailsFragment) receiver).showPublicationDate(date);
    return Unit.INSTANCE;
  }
}
