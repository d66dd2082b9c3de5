/*
 * Holds two ordered rule lists and turns queued feed items into grouped adapter rows. Subclasses
 * fill tasks and extraTasks in their constructors through addTasks and addExtraTasks. runNextTask
 * works on whichever rule list it is given: it takes the first rule that matches, removes articles
 * from the front of the node queue, and appends one group item. It also moves that rule to the
 * end, so over repeated calls the rules come up in turn.
 */
package feedlayout;

import items.AdapterItem;
import items.ArticleGroupAdapterItem;

import app.feed.items.ArticleGroupItem;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;

import ui.FlowRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TaskQueue {
    public final LinkedList<FlowRule> extraTasks = new LinkedList<>();
    public final LinkedList<FlowRule> tasks = new LinkedList<>();

    public final void addTasks(FlowRule... newTasks) {
        for (FlowRule task : newTasks) {
            this.tasks.add(task);
        }
    }

    public final void addExtraTasks(FlowRule... newTasks) {
        for (FlowRule task : newTasks) {
            this.extraTasks.add(task);
        }
    }

    /**
     * Returns false and changes nothing when no rule matches. Each node it removes is cast to
     * ArticleItem, so nodes must hold only articles or nulls.
     */
    public final boolean runNextTask(LinkedList<FlowRule> rules, LinkedList<FeedItem> nodes, List<AdapterItem> target) {
        boolean matched = false;
        Iterator<FlowRule> iterator = rules.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            FlowRule taskRule = iterator.next();
            if (taskRule.matches(nodes)) {
                // The rule's limit becomes the group's section value, not a count of articles.
                int section = taskRule.getLimit();
                ArrayList articles = new ArrayList();
                int minBlocks = taskRule.getMinBlocks();
                // Takes at most minBlocks nodes; with minBlocks 3 and only 2 nodes left the group
                // gets 2 articles. Null nodes are still removed but not added.
                while (articles.size() < minBlocks && !nodes.isEmpty()) {
                    ArticleItem dataObject = (ArticleItem) nodes.pop();
                    if (dataObject != null) {
                        articles.add(dataObject);
                    }
                }
                target.add(new ArticleGroupAdapterItem(new ArticleGroupItem(section, articles)));
                // move the used rule to the end so rules take turns
                rules.remove(taskRule);
                // The rule is moved only after its group is added, and the loop stops at once, so
                // the iterator is never advanced after the list has changed.
                rules.add(taskRule);
                matched = true;
                break;
            }
        }
        return matched;
    }
}
