/*
 * Immutable pairing of an article id with an int array of vote results. Both must be non-null, and
 * the array is kept as given, so later writes by the caller show through.
 */
package pageset.models;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleVote {

    public final String articleId;
    public final int[] voteResult;

    public ArticleVote(String articleId, int[] voteResult) {
        Intrinsics.checkNotNullParameter(articleId, "articleId");
        Intrinsics.checkNotNullParameter(voteResult, "voteResult");
        this.articleId = articleId;
        this.voteResult = voteResult;
    }
}
