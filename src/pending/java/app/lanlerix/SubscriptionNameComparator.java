package app.lanlerix;

import java.util.Comparator;

import model.AccountItem;

public final class SubscriptionNameComparator<T> implements Comparator<AccountItem> {
    public static final SubscriptionNameComparator INSTANCE = new SubscriptionNameComparator<>();

    @Override // java.util.Comparator
    public int compare(AccountItem t, AccountItem t2) {
        // Titles must be non-null. Ordering is case-sensitive, so "B" sorts before "a".
        return t.title.compareTo(t2.title);
    }
}
