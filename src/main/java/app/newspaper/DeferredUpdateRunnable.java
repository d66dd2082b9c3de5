/*
 * Runs on the main handler to attach the pending search request to the view's search handler and
 * then show the search UI. The handler field is read when the task runs, not when it was posted.
 */
package app.newspaper;

public class DeferredUpdateRunnable implements Runnable {
    
    public final ActionModeListener owner;
    public final search.SearchRequest toolbar;
    
    public DeferredUpdateRunnable(
            ActionModeListener _owner,
            search.SearchRequest _toolbar
    ) {
        this.owner = _owner;
        this.toolbar = _toolbar;
    }
    
    @Override
    public void run() {
        this.owner.newspaperView.searchHandler.attach(this.toolbar);
        
        this.owner.newspaperView.setSearchVisible(true);
    }
}
