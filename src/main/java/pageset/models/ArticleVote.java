package pageset.models;

import app.api.o1_2;

public final class ArticleVote {

    public final String articleId;
    public final int[] voteResult;

    public ArticleVote(String articleId, int[] voteResult) {
        o1_2.e(articleId, "articleId");
        o1_2.e(voteResult, "voteResult");
        this.articleId = articleId;
        // Keeps the caller's array itself, so later changes to it show here.
        this.voteResult = voteResult;
    }
}
