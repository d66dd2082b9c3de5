/*
 * Gives each grid item its span. View types 14 and 15 span the full width with any adapter; type
 * 16 spans it only when the adapter is a PublicationDetailsGridAdapter; everything else takes one
 * column. For example, with spanCount 3, type 15 gives 3, and type 16 under another adapter gives
 * 1.
 */
package app.details;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.publications.ui.PublicationDetailsGridAdapter;
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

public final class InterestSpanLookup extends GridLayoutManager.SpanSizeLookup
      {
        public final PublicationDetailsView view;
        public final int spanCount;
        public InterestSpanLookup(PublicationDetailsView view, int spanCount) {
         this.view = view;
         this.spanCount = spanCount;
        }
       @Override
       public int getSpanSize(int position) {
        RecyclerView itemsRecycler = view.itemsRecycler;
        // An unset itemsRecycler throws UninitializedPropertyAccessException instead of returning
        // a span.
        if(itemsRecycler == null) {
           Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
           throw null;
        }

        RecyclerView.Adapter adapter = itemsRecycler.getAdapter();
        Integer viewType = null;
        // With no adapter, viewType stays null and every position gets span 1.
        if(adapter != null) {
           viewType = Integer.valueOf(adapter.getItemViewType(position));
        }

        boolean fullSpanType;
        if((viewType == null || viewType.intValue() != 14) && (viewType == null || viewType.intValue() != 15)) {
           fullSpanType = false;
        } else {
           fullSpanType = true;
        }

        boolean gridHeader;
        if(adapter instanceof PublicationDetailsGridAdapter) {
           if(viewType != null && viewType.intValue() == 16) {
              gridHeader = true;
           } else {
              gridHeader = false;
           }
        } else {
           gridHeader = false;
        }

        return !fullSpanType && !gridHeader?1:this.spanCount;
      }
    }
