/*
 * A Runnable that holds one of two deferred actions, chosen by the constructor used. Kind 0 gives
 * a pages view an adapter for a library item and shows its current page. Kind 1 submits an object
 * built from a member to a recycler.
 */
package app.list;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.view.PagesView;

import app.model.Member;
import app.util.Recycler;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredTask(PagesView target, LibraryItem argument) {
        kind = 0;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // kind is set only by the constructor, so each branch's casts match the stored target and
        // argument.
        switch(kind) {
            case 0:
                PagesView view = (PagesView) target;
                LibraryItem item = (LibraryItem) argument;
                int i = PagesView.defaultPage;
                view.setAdapter(view.new PagesAdapter(item));
                view.showPage(item.getCurrentPage());
                break;
            default:
                Recycler recycler = (Recycler) target;
                Member member = (Member) argument;
                recycler.submit(new androidx.appcompat.widget.m_2(member, null));
                break;
        }
    }

    public DeferredTask(Recycler target, Member argument) {
        kind = 1;
        this.target = target;
        this.argument = argument;
    }
}
