/*
 * No-argument callback that detaches the observers the given lifecycle owner registered on the
 * view model's publications result. Observers tied to other owners stay attached. Calling it more
 * than once is harmless, because later calls find nothing to remove.
 */
package app.details;

import androidx.lifecycle.LifecycleOwner;
import app.search.PublicationDetailsContract;
import kotlin.jvm.functions.Function0;
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DetailsObserverAction extends Lambda implements Function0 {
        public final PublicationDetailsView view;
        public final LifecycleOwner lifecycleOwner;
        public final PublicationDetailsContract viewModel;
        public DetailsObserverAction(PublicationDetailsView view, LifecycleOwner lifecycleOwner, PublicationDetailsContract viewModel) {
          super(0);
          this.view = view;
          this.lifecycleOwner = lifecycleOwner;
          this.viewModel = viewModel;
        }

        @Override
        public Object invoke() {
          LifecycleOwner owner = this.lifecycleOwner;
          this.viewModel.getPublicationsResult().removeObservers(owner);

          return Unit.INSTANCE;
        }

}
