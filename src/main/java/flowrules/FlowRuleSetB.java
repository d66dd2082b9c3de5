/*
 * Decides whether a list of feed blocks fits a layout rule picked by an integer mode. Every mode
 * needs at least three ArticleItem entries. The constructor always stores 3 in maxLength and a
 * mode-specific number in minBlocks. getMinBlocks returns maxLength and getLimit returns minBlocks
 * in every branch. matches filters the blocks to ArticleItem, checks the count against
 * getMinBlocks, then tests cover images and title or description lengths on the first three
 * articles.
 */
package flowrules;

import app.article.TextBlock;

import app.feed.items.ArticleItem;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import ui.FlowRule;

public final class FlowRuleSetB implements FlowRule {

    /**
     * maxLength is 3 in every constructor branch and is returned by getMinBlocks; minBlocks is
     * what getLimit returns.
     */
    public final int maxLength;
    public final int minBlocks;
    public final int mode;

    /**
     * Modes 1–6 each have a value; default covers 0 and any other number, giving minBlocks 410.
     * Example: mode 4 yields getLimit 414 and getMinBlocks 3.
     */
    public FlowRuleSetB(Context context, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.maxLength = 3;
                this.minBlocks = 411;
                return;
            case 2:
                this.maxLength = 3;
                this.minBlocks = 413;
                return;
            case 3:
                this.maxLength = 3;
                this.minBlocks = 412;
                return;
            case 4:
                this.maxLength = 3;
                this.minBlocks = 414;
                return;
            case 5:
                this.maxLength = 3;
                this.minBlocks = 404;
                return;
            case 6:
                this.maxLength = 3;
                this.minBlocks = 401;
                return;
            default:
                this.maxLength = 3;
                this.minBlocks = 410;
                return;
        }
    }

    @Override
    public int getLimit() {
        // Every branch returns minBlocks, so the result is whatever the constructor chose for the
        // mode.
        switch (mode) {
            case 0:
                return minBlocks;
            case 1:
                return minBlocks;
            case 2:
                return minBlocks;
            case 3:
                return minBlocks;
            case 4:
                return minBlocks;
            case 5:
                return minBlocks;
            default:
                return minBlocks;
        }
    }

    @Override
    public boolean matches(List flowBlocks) {
        // Each branch rejects a null list, keeps only ArticleItem entries and checks the size
        // before reading indices. Since the minimum is 3, reads of positions 0–2 stay in range.
        switch (mode) {
            // Modes 0, 1, 5 and default all share this rule: at least three articles, with a cover
            // on the first.
            case 0:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList.size() < getMinBlocks() || ((ArticleItem) arrayList.get(0)).article.coverImage == null) {
                    return false;
                }
                return true;
            case 1:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList2 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList2.size() < getMinBlocks() || ((ArticleItem) arrayList2.get(0)).article.coverImage == null) {
                    return false;
                }
                return true;
            // The first article must lack a cover while the second and third have one. The first
            // title must also be ≥ 90 characters and its description ≥ 250. A null title or
            // description counts as 0 and fails.
            case 2:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList3 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList3.size() >= getMinBlocks() && ((ArticleItem) arrayList3.get(0)).article.coverImage == null && ((ArticleItem) arrayList3.get(1)).article.coverImage != null && ((ArticleItem) arrayList3.get(2)).article.coverImage != null) {
                    TextBlock title = ((ArticleItem) arrayList3.get(0)).article.title();
                    if ((title != null && title.text != null ? title.text.length() : 0) >= 90) {
                        String description = ((ArticleItem) arrayList3.get(0)).article.description();
                        if ((description != null ? description.length() : 0) >= 250) {
                            return true;
                        }
                    }
                }
                return false;
            // Count-only: any three articles pass.
            case 3:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                if (((ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class)).size() >= getMinBlocks()) {
                    return true;
                }
                return false;
            // The checks run in order, and any failure returns false. The first article must have
            // no cover, a title ≥ 60 and a description ≥ 350. The second must have no cover and a
            // description ≥ 350, and the third must have a cover. Example: the first article with
            // title 70 and description 360, the second without a cover and with description 400,
            // and the third with a cover gives true.
            case 4:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList4 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList4.size() >= getMinBlocks() && ((ArticleItem) arrayList4.get(0)).article.coverImage == null) {
                    TextBlock title2 = ((ArticleItem) arrayList4.get(0)).article.title();
                    if ((title2 != null && title2.text != null ? title2.text.length() : 0) >= 60) {
                        String description2 = ((ArticleItem) arrayList4.get(0)).article.description();
                        if ((description2 != null ? description2.length() : 0) >= 350 && ((ArticleItem) arrayList4.get(1)).article.coverImage == null) {
                            String description3 = ((ArticleItem) arrayList4.get(1)).article.description();
                            if ((description3 != null ? description3.length() : 0) >= 350 && ((ArticleItem) arrayList4.get(2)).article.coverImage != null) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            case 5:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList5 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList5.size() < getMinBlocks() || ((ArticleItem) arrayList5.get(0)).article.coverImage == null) {
                    return false;
                }
                return true;
            default:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList6 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList6.size() < getMinBlocks() || ((ArticleItem) arrayList6.get(0)).article.coverImage == null) {
                    return false;
                }
                return true;
        }
    }

    @Override
    public int getMinBlocks() {
        // Always returns maxLength, which is 3 for every mode.
        switch (mode) {
            case 0:
                return maxLength;
            case 1:
                return maxLength;
            case 2:
                return maxLength;
            case 3:
                return maxLength;
            case 4:
                return maxLength;
            case 5:
                return maxLength;
            default:
                return maxLength;
        }
    }
}
