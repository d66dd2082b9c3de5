/*
 * Merges the recommended interests into the list that already holds the user's tags, skipping any
 * already present. It then copies that list into the owner's interests and adds the user's tags to
 * its selection.
 */
package app.interests;

import java.util.List;

public final class RecommendResultFunction<T, R> implements io.reactivex.functions.Function {
    public final RecommendationState owner;
    public final List interests;
    public final List result;

    @Override
    public Object apply(Object o) {
        List recommendedInterests = (List) o;
        this.owner.addMissing(interests, recommendedInterests);
        this.owner.interests.addAll(interests);
        this.owner.selected.addAll(result);
        // displayed is the same list as interests, so the caller receives the merged list.
        return this.owner.displayed;
    }

    public RecommendResultFunction(RecommendationState owner, List interests, List result) {
        this.owner = owner;
        this.interests = interests;
        this.result = result;
    }
}
