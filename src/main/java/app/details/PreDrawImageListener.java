/*
 * One-shot pre-draw hook that starts loading an interest cell's image once the cell has a measured
 * width. It removes itself, checks that the cell still belongs to the adapter position it was made
 * for, and retags the cell with the interest id. It then takes the first SmartFlowConfig value,
 * maps it to an image URL for that width with ImageUrlMapper, and passes the URL on the main
 * thread to SearchResultConsumer. The subscription is held in the controller's disposables.
 */
package app.details;

import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;
import app.model.ImageUrlMapper;
import app.model.Interest;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import smartflow.SmartFlowConfig;
import io.reactivex.internal.operators.observable.ObservableElementAtSingle;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

public final class PreDrawImageListener implements ViewTreeObserver.OnPreDrawListener {
    public final ImageLoadController holder;
    public final SearchResultsInterestCell cell;
    public final int position;
    public final Interest item;
    public PreDrawImageListener(ImageLoadController holder, SearchResultsInterestCell cell, int position, Interest item) {
      this.holder = holder;
      this.cell = cell;
      this.position = position;
      this.item = item;
    }

    @Override
    public boolean onPreDraw() {
      int position = this.position;
      Interest interest = item;
      SearchResultsInterestCell cell = this.cell;
      ImageLoadController holder = this.holder;

      // Removed first, so the hook runs only once for each registration.
      cell.getViewTreeObserver().removeOnPreDrawListener(this);
      // The tag is compared as a boxed Integer. A cell rebound to another position in the meantime
      // is skipped.
      if(Intrinsics.areEqual(cell.getTag(), position)) {
        int id = interest.id;
        // From here the tag is the interest id, which SearchResultConsumer and CellBitmapCallback
        // compare against.
        cell.setTag(Integer.valueOf(id));
        // Without an image id nothing is loaded, but the tag has already changed to the id.
        if (interest.imageId != null) {
          // getWidth is read in the pre-draw pass, so it is the laid-out width; it sizes both the
          // URL and the load.
          int width = cell.getWidth();
          CompositeDisposable disposables = holder.disposables;
          BehaviorSubject subject = SmartFlowConfig.getInstance();
          disposables.add(new ObservableElementAtSingle<>(subject, 0L, null).map(new ImageUrlMapper<>(interest, width))
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new SearchResultConsumer<>(width, holder, cell, interest, id), Functions.ON_ERROR_MISSING));
        }
      }

      // Returning true lets the current draw go ahead.
      return true;
    }

}
