/*
 * Decides whether a list of feed blocks fits a layout rule picked by an integer mode, and reports
 * two integers for that mode through getLimit and getMinBlocks. The constructor stores the mode
 * and a fixed pair of values in maxLength and minBlocks. For modes 0, 2, 6 and 7 the getters
 * return that pair swapped. matches keeps only the ArticleItem entries, in order, and requires
 * enough of them: getMinBlocks, or just one in modes 8 and 22. It then tests cover images, text
 * lengths, rate or DimensionUtils measurements at fixed positions. All state is final and set
 * once, so every call on an instance sees the same mode and pair.
 */
package flowrules;

import app.article.TextBlock;

import app.feed.items.ArticleItem;

import android.content.Context;

import app.analytics.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import ui.FlowRule;

/**
 * The mode alone selects the branch in all three interface methods, so one class serves many
 * rules. The constructor, getLimit, matches and getMinBlocks switch on it independently, and their
 * case lists differ: the constructor handles 1–29, while the others handle 0–28 and use default
 * for 29.
 */
public final class FlowRuleSetA implements FlowRule {

    /**
     * The field names do not fix their roles. getLimit and getMinBlocks each return one field or
     * the other depending on the mode, so always read these values through the getters.
     */
    public final int maxLength;
    public final int minBlocks;
    /**
     * Fixed at construction; every getter and matches branch on it, so a rule never switches
     * behaviour after it is built.
     */
    public final int mode;

    // Which of the two values getLimit and getMinBlocks return depends on the mode.
    public FlowRuleSetA(Context context, int mode) {
        this.mode = mode;
        // Every branch assigns both final fields and then returns. Java requires both fields to be
        // definitely assigned on each path, so a new case must set both.
        switch (mode) {
            case 1:
                this.maxLength = 405;
                this.minBlocks = 5;
                return;
            // The larger number sits in minBlocks here, and the getters swap for mode 2: getLimit
            // returns 402 and getMinBlocks returns 4.
            case 2:
                this.maxLength = 4;
                this.minBlocks = 402;
                return;
            case 3:
                this.maxLength = 406;
                this.minBlocks = 4;
                return;
            case 4:
                this.maxLength = 407;
                this.minBlocks = 4;
                return;
            case 5:
                this.maxLength = 403;
                this.minBlocks = 4;
                return;
            // Swapped like mode 2: getLimit gives 409 and getMinBlocks gives 6, so matches looks
            // at the first six articles.
            case 6:
                this.maxLength = 6;
                this.minBlocks = 409;
                return;
            // Swapped as well: getLimit gives 415 and getMinBlocks gives 3.
            case 7:
                this.maxLength = 3;
                this.minBlocks = 415;
                return;
            case 8:
                this.maxLength = 416;
                this.minBlocks = 4;
                return;
            case 9:
                this.maxLength = 312;
                this.minBlocks = 5;
                return;
            case 10:
                this.maxLength = 311;
                this.minBlocks = 4;
                return;
            case 11:
                this.maxLength = 306;
                this.minBlocks = 1;
                return;
            case 12:
                this.maxLength = 313;
                this.minBlocks = 6;
                return;
            case 13:
                this.maxLength = 301;
                this.minBlocks = 3;
                return;
            case 14:
                this.maxLength = 302;
                this.minBlocks = 3;
                return;
            case 15:
                this.maxLength = 304;
                this.minBlocks = 3;
                return;
            case 16:
                this.maxLength = 305;
                this.minBlocks = 3;
                return;
            case 17:
                this.maxLength = 303;
                this.minBlocks = 3;
                return;
            case 18:
                this.maxLength = 310;
                this.minBlocks = 2;
                return;
            case 19:
                this.maxLength = 309;
                this.minBlocks = 2;
                return;
            case 20:
                this.maxLength = 307;
                this.minBlocks = 2;
                return;
            case 21:
                this.maxLength = 308;
                this.minBlocks = 2;
                return;
            case 22:
                this.maxLength = 314;
                this.minBlocks = 3;
                return;
            case 23:
                this.maxLength = 205;
                this.minBlocks = 4;
                return;
            case 24:
                this.maxLength = 207;
                this.minBlocks = 4;
                return;
            case 25:
                this.maxLength = 202;
                this.minBlocks = 1;
                return;
            case 26:
                this.maxLength = 208;
                this.minBlocks = 1;
                return;
            case 27:
                this.maxLength = 210;
                this.minBlocks = 3;
                return;
            case 28:
                this.maxLength = 204;
                this.minBlocks = 3;
                return;
            case 29:
                this.maxLength = 206;
                this.minBlocks = 3;
                return;
            // Reached for mode 0 and for any value outside 1–29. For mode 0 the getters swap, so
            // getLimit is 408 and getMinBlocks is 8. For an unlisted value such as 30, the
            // defaults in the getters do not swap, so getLimit is 8 and getMinBlocks is 408.
            default:
                this.maxLength = 8;
                this.minBlocks = 408;
                return;
        }
    }

    @Override
    public int getLimit() {
        // Returns minBlocks for modes 0, 2, 6 and 7 and maxLength for the rest, with default
        // covering 29 and unlisted values. Example: mode 6 builds maxLength 6 and minBlocks 409
        // and returns 409, while mode 9 returns its maxLength 312.
        switch (mode) {
            case 0:
                return minBlocks;
            case 1:
                return maxLength;
            case 2:
                return minBlocks;
            case 3:
                return maxLength;
            case 4:
                return maxLength;
            case 5:
                return maxLength;
            case 6:
                return minBlocks;
            case 7:
                return minBlocks;
            case 8:
                return maxLength;
            case 9:
                return maxLength;
            case 10:
                return maxLength;
            case 11:
                return maxLength;
            case 12:
                return maxLength;
            case 13:
                return maxLength;
            case 14:
                return maxLength;
            case 15:
                return maxLength;
            case 16:
                return maxLength;
            case 17:
                return maxLength;
            case 18:
                return maxLength;
            case 19:
                return maxLength;
            case 20:
                return maxLength;
            case 21:
                return maxLength;
            case 22:
                return maxLength;
            case 23:
                return maxLength;
            case 24:
                return maxLength;
            case 25:
                return maxLength;
            case 26:
                return maxLength;
            case 27:
                return maxLength;
            case 28:
                return maxLength;
            default:
                return maxLength;
        }
    }

    @Override
    public boolean matches(List flowBlocks) {
        // Every branch first rejects a null list, then filters to ArticleItem. The cast to
        // ArrayList relies on filterIsInstance building an ArrayList. Each branch checks the size
        // before any get(i), and the || and && operators short-circuit. Because each index read is
        // below that mode's getMinBlocks, get never goes out of range in modes that use
        // getMinBlocks.
        switch (mode) {
            // Mode 0 needs its getMinBlocks (8) articles, and all of the first 8 must have a cover
            // image. Example: with ten articles where the fifth has no cover, 7 of the first 8
            // qualify, 7 ≠ 8, so the result is false.
            case 0:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                List items = CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                // Returns early when there are fewer articles than required. take would otherwise
                // hand back a shorter list whose count could never equal getMinBlocks.
                if (((ArrayList) items).size() < getMinBlocks()) {
                    return false;
                }
                Iterable firstItems = CollectionsKt.take(items, getMinBlocks());
                ArrayList arrayList = new ArrayList();
                for (Object obj2 : firstItems) {
                    if (((ArticleItem) obj2).article.coverImage != null) {
                        arrayList.add(obj2);
                    }
                }
                // Equality with getMinBlocks means every one of the taken items passed the cover
                // test.
                if (arrayList.size() == getMinBlocks()) {
                    return true;
                }
                return false;
            // Needs five articles, and the first three must have covers; articles four and five
            // are only counted.
            case 1:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList2 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList2.size() < getMinBlocks() || ((ArticleItem) arrayList2.get(0)).article.coverImage == null || ((ArticleItem) arrayList2.get(1)).article.coverImage == null || ((ArticleItem) arrayList2.get(2)).article.coverImage == null) {
                    return false;
                }
                return true;
            // Uses the swapped minimum of 4 and checks only the count.
            case 2:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                if (((ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class)).size() >= getMinBlocks()) {
                    return true;
                }
                return false;
            // Needs four articles, with covers on the first two. The third and fourth must each
            // score at least 250, where the score is 1.5 × title length plus description length.
            // Example: a 100-character title gives 150, and a 100-character description brings it
            // to 250, which passes; a 99-character description gives 249, which fails.
            case 3:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList3 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList3.size() >= getMinBlocks() && ((ArticleItem) arrayList3.get(0)).article.coverImage != null && ((ArticleItem) arrayList3.get(1)).article.coverImage != null) {
                    TextBlock title = ((ArticleItem) arrayList3.get(2)).article.title();
                    // A null title block or null title text counts as length 0, as does a null
                    // description below. A missing text therefore lowers the score rather than
                    // throwing.
                    double titleWeight = (title != null && title.text != null ? title.text.length() : 0) * 1.5d;
                    String description = ((ArticleItem) arrayList3.get(2)).article.description();
                    if (titleWeight + (description != null ? description.length() : 0) >= 250.0d) {
                        TextBlock title2 = ((ArticleItem) arrayList3.get(3)).article.title();
                        double titleWeight2 = (title2 != null && title2.text != null ? title2.text.length() : 0) * 1.5d;
                        String description2 = ((ArticleItem) arrayList3.get(3)).article.description();
                        if (titleWeight2 + (description2 != null ? description2.length() : 0) >= 250.0d) {
                            return true;
                        }
                    }
                }
                return false;
            // Same cover test as mode 3, but the third and fourth titles must each be longer than
            // 30 characters; exactly 30 fails because the test is strict.
            case 4:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList4 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList4.size() >= getMinBlocks() && ((ArticleItem) arrayList4.get(0)).article.coverImage != null && ((ArticleItem) arrayList4.get(1)).article.coverImage != null) {
                    TextBlock title = ((ArticleItem) arrayList4.get(2)).article.title();
                    if ((title != null && title.text != null ? title.text.length() : 0) > 30) {
                        TextBlock title2 = ((ArticleItem) arrayList4.get(3)).article.title();
                        if ((title2 != null && title2.text != null ? title2.text.length() : 0) > 30) {
                            return true;
                        }
                    }
                }
                return false;
            // Needs four articles, all with covers.
            case 5:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList5 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList5.size() < getMinBlocks() || ((ArticleItem) arrayList5.get(0)).article.coverImage == null || ((ArticleItem) arrayList5.get(1)).article.coverImage == null || ((ArticleItem) arrayList5.get(2)).article.coverImage == null || ((ArticleItem) arrayList5.get(3)).article.coverImage == null) {
                    return false;
                }
                return true;
            // Opposite of mode 0. Among the first getMinBlocks (6) articles, each must lack a
            // cover image.
            case 6:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                List items2 = CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (((ArrayList) items2).size() < getMinBlocks()) {
                    return false;
                }
                Iterable firstItems2 = CollectionsKt.take(items2, getMinBlocks());
                ArrayList arrayList6 = new ArrayList();
                for (Object obj3 : firstItems2) {
                    if (((ArticleItem) obj3).article.coverImage == null) {
                        arrayList6.add(obj3);
                    }
                }
                if (arrayList6.size() == getMinBlocks()) {
                    return true;
                }
                return false;
            // Needs three articles, but only the first is examined, and either of two thresholds
            // passes. Title ≥ 30 with description ≥ 350 passes; so does title ≥ 60 with
            // description ≥ 150. Example: title 45 and description 200 fail both, because the
            // second test needs 60 title characters.
            case 7:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList7 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList7.size() >= getMinBlocks()) {
                    TextBlock title3 = ((ArticleItem) arrayList7.get(0)).article.title();
                    if ((title3 != null && title3.text != null ? title3.text.length() : 0) >= 30) {
                        String description3 = ((ArticleItem) arrayList7.get(0)).article.description();
                        if ((description3 != null ? description3.length() : 0) >= 350) {
                            return true;
                        }
                    }
                    TextBlock title4 = ((ArticleItem) arrayList7.get(0)).article.title();
                    if ((title4 != null && title4.text != null ? title4.text.length() : 0) >= 60) {
                        String description4 = ((ArticleItem) arrayList7.get(0)).article.description();
                        if ((description4 != null ? description4.length() : 0) >= 150) {
                            return true;
                        }
                    }
                }
                return false;
            // Compares against the literal 1, not getMinBlocks (4), so any single article passes.
            case 8:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                if (((ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class)).size() >= 1) {
                    return true;
                }
                return false;
            // Needs five articles; the first must score ≥ 300 (1.5 × title length + description
            // length). The int 300 is widened to double for the comparison.
            case 9:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList8 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList8.size() >= getMinBlocks()) {
                    TextBlock title5 = ((ArticleItem) arrayList8.get(0)).article.title();
                    double titleWeight5 = (title5 != null && title5.text != null ? title5.text.length() : 0) * 1.5d;
                    String description5 = ((ArticleItem) arrayList8.get(0)).article.description();
                    if (titleWeight5 + (description5 != null ? description5.length() : 0) >= 300) {
                        return true;
                    }
                }
                return false;
            // Needs four articles; only the first two must have covers.
            case 10:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList9 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList9.size() < getMinBlocks() || ((ArticleItem) arrayList9.get(0)).article.coverImage == null || ((ArticleItem) arrayList9.get(1)).article.coverImage == null) {
                    return false;
                }
                return true;
            // A single article suffices, provided it has a cover.
            case 11:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList10 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList10.size() < getMinBlocks() || ((ArticleItem) arrayList10.get(0)).article.coverImage == null) {
                    return false;
                }
                return true;
            // Needs six articles, every one with a cover image.
            case 12:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList11 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList11.size() < getMinBlocks() || ((ArticleItem) arrayList11.get(0)).article.coverImage == null || ((ArticleItem) arrayList11.get(1)).article.coverImage == null || ((ArticleItem) arrayList11.get(2)).article.coverImage == null || ((ArticleItem) arrayList11.get(3)).article.coverImage == null || ((ArticleItem) arrayList11.get(4)).article.coverImage == null || ((ArticleItem) arrayList11.get(5)).article.coverImage == null) {
                    return false;
                }
                return true;
            // Count-only check against a minimum of 3; mode 14 below is identical.
            case 13:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                if (((ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class)).size() >= getMinBlocks()) {
                    return true;
                }
                return false;
            case 14:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                if (((ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class)).size() >= getMinBlocks()) {
                    return true;
                }
                return false;
            // Needs three articles; the first must have a cover and score ≥ 300. Example: title 80
            // gives 120, plus description 180, which totals 300 and passes.
            case 15:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList12 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList12.size() >= getMinBlocks() && ((ArticleItem) arrayList12.get(0)).article.coverImage != null) {
                    TextBlock title6 = ((ArticleItem) arrayList12.get(0)).article.title();
                    double titleWeight6 = (title6 != null && title6.text != null ? title6.text.length() : 0) * 1.5d;
                    String description6 = ((ArticleItem) arrayList12.get(0)).article.description();
                    if (titleWeight6 + (description6 != null ? description6.length() : 0) >= 300) {
                        return true;
                    }
                }
                return false;
            // Needs three articles with covers on the first two; the third must score ≥ 350.
            case 16:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList13 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList13.size() >= getMinBlocks() && ((ArticleItem) arrayList13.get(0)).article.coverImage != null && ((ArticleItem) arrayList13.get(1)).article.coverImage != null) {
                    TextBlock title7 = ((ArticleItem) arrayList13.get(2)).article.title();
                    double titleWeight7 = (title7 != null && title7.text != null ? title7.text.length() : 0) * 1.5d;
                    String description7 = ((ArticleItem) arrayList13.get(2)).article.description();
                    if (titleWeight7 + (description7 != null ? description7.length() : 0) >= 350) {
                        return true;
                    }
                }
                return false;
            // Needs three articles, all with covers.
            case 17:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList14 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList14.size() < getMinBlocks() || ((ArticleItem) arrayList14.get(0)).article.coverImage == null || ((ArticleItem) arrayList14.get(1)).article.coverImage == null || ((ArticleItem) arrayList14.get(2)).article.coverImage == null) {
                    return false;
                }
                return true;
            // Needs two articles, with a cover on the first; mode 19 repeats this.
            case 18:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList15 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList15.size() < getMinBlocks() || ((ArticleItem) arrayList15.get(0)).article.coverImage == null) {
                    return false;
                }
                return true;
            case 19:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList16 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList16.size() < getMinBlocks() || ((ArticleItem) arrayList16.get(0)).article.coverImage == null) {
                    return false;
                }
                return true;
            // Count-only check against a minimum of 2.
            case 20:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                if (((ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class)).size() >= getMinBlocks()) {
                    return true;
                }
                return false;
            // The cover is required on the second article, while the score (≥ 450) is measured on
            // the first. Example: title 200 gives 300, plus description 150, which totals 450 and
            // passes.
            case 21:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList17 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList17.size() >= getMinBlocks() && ((ArticleItem) arrayList17.get(1)).article.coverImage != null) {
                    TextBlock title8 = ((ArticleItem) arrayList17.get(0)).article.title();
                    double titleWeight8 = (title8 != null && title8.text != null ? title8.text.length() : 0) * 1.5d;
                    String description8 = ((ArticleItem) arrayList17.get(0)).article.description();
                    if (titleWeight8 + (description8 != null ? description8.length() : 0) >= 450) {
                        return true;
                    }
                }
                return false;
            // Like mode 8, this uses the literal 1 rather than getMinBlocks (3).
            case 22:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                if (((ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class)).size() >= 1) {
                    return true;
                }
                return false;
            // Needs four articles with covers on positions 0, 1 and 3; position 2 is not tested.
            case 23:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList18 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList18.size() < getMinBlocks() || ((ArticleItem) arrayList18.get(0)).article.coverImage == null || ((ArticleItem) arrayList18.get(1)).article.coverImage == null || ((ArticleItem) arrayList18.get(3)).article.coverImage == null) {
                    return false;
                }
                return true;
            // Needs four articles, with covers on the first three.
            case 24:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList19 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList19.size() < getMinBlocks() || ((ArticleItem) arrayList19.get(0)).article.coverImage == null || ((ArticleItem) arrayList19.get(1)).article.coverImage == null || ((ArticleItem) arrayList19.get(2)).article.coverImage == null) {
                    return false;
                }
                return true;
            // One article suffices if it has a cover and its rate is at least 3; mode 26 is
            // identical.
            case 25:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList20 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList20.size() < getMinBlocks() || ((ArticleItem) arrayList20.get(0)).article.coverImage == null || !(((ArticleItem) arrayList20.get(0)).article.rate >= 3)) {
                    return false;
                }
                return true;
            case 26:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList21 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList21.size() < getMinBlocks() || ((ArticleItem) arrayList21.get(0)).article.coverImage == null || !(((ArticleItem) arrayList21.get(0)).article.rate >= 3)) {
                    return false;
                }
                return true;
            // Needs three articles; only the first article's description length (≥ 150) is tested,
            // and covers are ignored.
            case 27:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList22 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList22.size() >= getMinBlocks()) {
                    String description9 = ((ArticleItem) arrayList22.get(0)).article.description();
                    if ((description9 != null ? description9.length() : 0) >= 150) {
                        return true;
                    }
                }
                return false;
            // Needs three articles, with a cover on the first.
            case 28:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList23 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList23.size() < getMinBlocks() || ((ArticleItem) arrayList23.get(0)).article.coverImage == null) {
                    return false;
                }
                return true;
            // Handles mode 29 and any unlisted value. For 29, getMinBlocks is 3, so indices 0–2
            // are in range. For values outside 0–29 the constructor default makes getMinBlocks
            // 408, so 408 articles are needed before any index is read.
            default:
                Intrinsics.checkNotNull(flowBlocks, "flowBlocks");
                ArrayList arrayList24 = (ArrayList) CollectionsKt.filterIsInstance(flowBlocks, ArticleItem.class);
                if (arrayList24.size() >= getMinBlocks() && ((ArticleItem) arrayList24.get(1)).article.coverImage != null && ((ArticleItem) arrayList24.get(2)).article.coverImage != null) {
                    // Articles 1 and 2 must have covers. Their titleSpace values are summed and
                    // doubled, then compared with article 0's titleSpace plus its description
                    // length.
                    double m1 = DimensionUtils.titleSpace((ArticleItem) arrayList24.get(1));
                    double m2 = DimensionUtils.titleSpace((ArticleItem) arrayList24.get(2));
                    double m3 = DimensionUtils.titleSpace((ArticleItem) arrayList24.get(0));
                    ArticleItem articleItem = (ArticleItem) arrayList24.get(0);
                    Intrinsics.checkNotNull(articleItem, "$this$descriptionSpace");
                    String description10 = articleItem.article.description();
                    // Example: m1 40 and m2 60 give 200; m3 50 plus a 120-character description
                    // gives 170. Since 200 ≥ 170, the result is true.
                    if ((m2 + m1) * 2.0d >= m3 + (description10 != null ? description10.length() : 0)) {
                        return true;
                    }
                }
                return false;
        }
    }

    @Override
    public int getMinBlocks() {
        // Mirror of getLimit: returns maxLength for modes 0, 2, 6 and 7 and minBlocks otherwise.
        // Example: mode 0 gives 8 and mode 2 gives 4, while mode 12 gives 6. matches depends on
        // this value for its size checks.
        switch (mode) {
            case 0:
                return maxLength;
            case 1:
                return minBlocks;
            case 2:
                return maxLength;
            case 3:
                return minBlocks;
            case 4:
                return minBlocks;
            case 5:
                return minBlocks;
            case 6:
                return maxLength;
            case 7:
                return maxLength;
            case 8:
                return minBlocks;
            case 9:
                return minBlocks;
            case 10:
                return minBlocks;
            case 11:
                return minBlocks;
            case 12:
                return minBlocks;
            case 13:
                return minBlocks;
            case 14:
                return minBlocks;
            case 15:
                return minBlocks;
            case 16:
                return minBlocks;
            case 17:
                return minBlocks;
            case 18:
                return minBlocks;
            case 19:
                return minBlocks;
            case 20:
                return minBlocks;
            case 21:
                return minBlocks;
            case 22:
                return minBlocks;
            case 23:
                return minBlocks;
            case 24:
                return minBlocks;
            case 25:
                return minBlocks;
            case 26:
                return minBlocks;
            case 27:
                return minBlocks;
            case 28:
                return minBlocks;
            default:
                return minBlocks;
        }
    }
}
