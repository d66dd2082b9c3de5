package app.collections;

/**
 * A like/dislike vote on an article shown at a position of a list. The reply's "LikeItVotes" and
 * "HateItVotes" give the new counts; the request's counts stand where the reply lacks them.
 */
public final class ArticleVoting {

    /** The vote counts an article shows. */
    public static final class Votes {
        public int likeCount;
        public int hateCount;

        public Votes(int likeCount, int hateCount) {
            this.likeCount = likeCount;
            this.hateCount = hateCount;
        }
    }

    /** One vote sent: the article's counts before it and the list position to redraw. */
    public static final class VoteRequest {
        public final Votes votes;
        public final int position;

        public VoteRequest(Votes votes, int position) {
            this.votes = votes;
            this.position = position;
        }
    }
}
