/*
 * A Consumer whose kind picks the reaction. Kind 0 posts an ArticleVote and kind 1 posts a
 * NamedValue to the shared EventBus, both labelled with tag. Any other kind logs the value as an
 * exception under tag.
 */
package app.api;

import app.events.NamedValue;
import app.profile.FollowStats;
import app.bus.EventBus;
import io.reactivex.functions.Consumer;
import logging.Logger;
import pageset.models.ArticleVote;

final public class EventConsumer implements Consumer {


    public final int kind;
    public final String tag;

    public EventConsumer(String tag, int kind) {
        this.kind = kind;
        switch (kind){
            case 1:
                this.tag = tag;
                break;
            default:
                this.tag = tag;
        }
    }

    @Override
    public final void accept(Object value) {
            // The value must match the kind (an int[] for 0, a FollowStats for 1 and a Throwable
            // otherwise), or the cast throws.
            switch (kind) {
                case 0:
                    EventBus.INSTANCE.post(new ArticleVote(tag, (int[]) value));
                    break;
                case 1:
                    EventBus.INSTANCE.post(new NamedValue(tag, (FollowStats) value));
                    break;
                default:
                    Logger.exception(tag, (Throwable) value);
            }

    }
}
