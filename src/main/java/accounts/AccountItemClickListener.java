/*
 * Handles a tap on one account row: if the row's item is enabled, it marks that row selected in
 * the owning AccountsListController and then forwards the click to the item's own listener. A tap
 * on a disabled row does nothing.
 */
package accounts;

public final class AccountItemClickListener implements android.view.View.OnClickListener {

    public final AccountsListController.AccountsAdapter adapter;

    public final AccountsListController.AccountItem item;

    public final int position;

    public AccountItemClickListener(AccountsListController.AccountsAdapter adapter, AccountsListController.AccountItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(android.view.View view) {
        AccountsListController.AccountsAdapter adapter = this.adapter;
        AccountsListController.AccountItem item = this.item;
        int position = this.position;
        adapter.getClass();
        if (item.enabled) {
            AccountsListController owner = adapter.owner;
            // The row is selected before the item's listener runs, so that listener sees the
            // tapped row already marked.
            owner.selectItem(owner.items, position);
            item.listener.onClick(view);
        }
    }
}
