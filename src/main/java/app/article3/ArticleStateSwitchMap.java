package app.article3;

import app.feed.items.OnboardingItem;

// Maps the status constants to the case indices used when switching on them.
public final class ArticleStateSwitchMap {
    /**
     * Indexed by ordinal; any constant not assigned below keeps 0 and matches none of the cases 1
     * to 3.
     */
    public static final int[] $SwitchMap$ai$TaskResult$Status = new int[OnboardingItem.OnboardingStatus.values().length];

    static {
        $SwitchMap$ai$TaskResult$Status[OnboardingItem.OnboardingStatus.NotCompleted.ordinal()] = 1;
        $SwitchMap$ai$TaskResult$Status[OnboardingItem.OnboardingStatus.Canceled.ordinal()] = 2;
        $SwitchMap$ai$TaskResult$Status[OnboardingItem.OnboardingStatus.Completed.ordinal()] = 3;
    }
}
