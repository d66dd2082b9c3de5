package app.article3;

import app.feed.items.TaskResult;

// Maps the status constants to the case indices used when switching on them.
public final class ArticleStateSwitchMap {
    /**
     * Indexed by ordinal; any constant not assigned below keeps 0 and matches none of the cases 1
     * to 3.
     */
    public static final int[] $SwitchMap$ai$TaskResult$Status = new int[TaskResult.Status.values().length];

    static {
        $SwitchMap$ai$TaskResult$Status[TaskResult.Status.NotCompleted.ordinal()] = 1;
        $SwitchMap$ai$TaskResult$Status[TaskResult.Status.Canceled.ordinal()] = 2;
        $SwitchMap$ai$TaskResult$Status[TaskResult.Status.Completed.ordinal()] = 3;
    }
}
