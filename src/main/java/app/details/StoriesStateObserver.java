/*
 * Observes a Resource holding a feed URL string for an OnlineStoriesView. A Failure shows a
 * network error toast. A non-empty Success, when the view has no adapter yet, builds a bookmarks
 * feed, a TopNewsAdapter, a spacing decoration and a grid layout, and then sets the adapter. All
 * other states are ignored, and once an adapter exists later successes do nothing, so the setup
 * runs at most once per view.
 */
package app.details;

import android.util.TypedValue;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import app.analytics.DimensionUtils;
import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.feed.decoration.ItemSpacingDecoration;
import app.messages.ViewHelpers;
import app.publications.ui.TopNewsAdapter;
import app.service.Resource;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import feed.BookmarksFeed;
import app.preview.ArticlePreviewLayoutManager;

public final class StoriesStateObserver implements Observer {

    public final OnlineStoriesView view;

    @Override
    public void onChanged(Object it) {
      Resource input =(Resource) it;
      if (!(input instanceof Resource.Success)) {
        if (!(input instanceof Resource.Failure)) {
            return;
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.view.getContext(), R.string.error_network_error, 0).show();
        return;
      } else {

        Resource.Success success = (Resource.Success)input;
        // The success value must be a CharSequence, or this cast throws.
        CharSequence s = (CharSequence)success.getValue();
        boolean notEmpty;
        if (s.length() > 0) {
          notEmpty = true;
        } else {
          notEmpty = false;
        }

        if (notEmpty) {
          Object currentAdapter = this.view.getAdapter();
          boolean noAdapter;
          if (currentAdapter == null) {
            noAdapter = true;
          } else {
            noAdapter = false;
          }

          // Checking for an adapter also stops the item decoration from being added twice.
          if (noAdapter) {
            String feedUrl = (String)success.getValue();
            OnlineStoriesView storiesView = this.view;
            Service serv = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
            Collection collection = this.view.getCollection();
            
            storiesView.setBookmarksFeed(new BookmarksFeed( serv, feedUrl,collection,true,false,16));
             
            // The feed is read back from the view because TopNewsAdapter needs a non-null one.
            BookmarksFeed feed = this.view.getBookmarksFeed();
            Intrinsics.checkNotNull(feed);
            storiesView.setTopNewsAdapter(new TopNewsAdapter(feed, new ArticlePreviewLayoutManager(this.view.getContext(), 0, 0), this.view, this.view.getContext().getResources().getString(R.string.latest_news)));

            // For an integer resource TypedValue.data holds the value. A tablet uses it for the
            // decoration's column count and a phone uses 1; for example, a resource value of 2
            // gives 2 on a tablet and 1 on a phone.
            boolean isTablet = DimensionUtils.isTablet();
            TypedValue v = new TypedValue();
            this.view.getContext().getResources().getValue(R.integer.rss_column_count, v, true);
            int spanCount = isTablet ? v.data : 1;
            this.view.addItemDecoration(new ItemSpacingDecoration(spanCount,
                                    this.view.getTopNewsAdapter().headerCount));
              android.content.Context ctx2 = this.view.getContext();

              // The layout manager always uses the resource column count, whereas the decoration
              // uses 1 on a phone. Span sizes come from the lookup built with isTablet.
              GridLayoutManager layoutManager = new GridLayoutManager(ctx2, v.data);

              TopNewsAdapter adapter = view.getTopNewsAdapter();
              Intrinsics.checkNotNull(adapter);
              layoutManager.setSpanSizeLookup(ViewHelpers.createSpanSizeLookup(isTablet, adapter, v.data));
              view.setLayoutManager(layoutManager);

              OnlineStoriesView target = view;
              // The adapter is set last, after the decoration and layout manager are in place.
              target.setAdapter(target.getTopNewsAdapter());
            return;
          }
        }
     }
    }
    
    public StoriesStateObserver(OnlineStoriesView view) {
      this.view = view;
    }
 
}
