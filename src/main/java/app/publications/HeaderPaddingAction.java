/*
 * One-argument Kotlin function, run with a view, that sets the list's top padding and adds a
 * section spacing decoration. It keeps the existing left, right and bottom padding and replaces
 * only the top.
 */
package app.publications;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.feed.decoration.SectionSpacingDecoration;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.ArrayList;

public final class HeaderPaddingAction extends Lambda implements Function1 {
    public final RecyclerView recyclerView;
    public final int topPadding;
    public final int sectionSpacing;

    @Override
    public Object invoke(Object it) {
        Intrinsics.checkNotNullParameter((View) it, "it");
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setPadding(recyclerView.getPaddingLeft(), this.topPadding, this.recyclerView.getPaddingRight(), this.recyclerView.getPaddingBottom());
        SectionSpacingDecoration decoration = new SectionSpacingDecoration(this.sectionSpacing);
        // The decoration is given a one-entry class list that holds only the header view type.
        ArrayList<Class> headerViews = new ArrayList<>();
        headerViews.add(PublicationsHeaderView.class);
        decoration.viewClasses = headerViews;
        // Each invocation adds a new decoration instance to the recycler view.
        this.recyclerView.addItemDecoration(decoration);
        return Unit.INSTANCE;
    }

    public HeaderPaddingAction(RecyclerView recyclerView, int i, int i2) {
        super(1);
        this.recyclerView = recyclerView;
        this.topPadding = i;
        this.sectionSpacing = i2;
    }
}
