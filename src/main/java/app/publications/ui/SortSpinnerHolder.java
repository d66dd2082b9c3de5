/*
 * View holder that builds the sort options in a fixed order: Relevance, Alphabet, PublishingDate.
 * Each is labelled from a string resource of the view's context, so the labels follow the current
 * locale.
 */
package app.publications.ui;

import android.view.View;

import app.catalog.remote.PublicationRepository;

import com.evsanor.lnc.android.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public class SortSpinnerHolder extends PublicationAdapter.PublicationViewHolder {
    public final List<SortOption> sortOptions;

    /**
     * Pairs a sort with its display text. toString returns the label, which ArrayAdapter shows as
     * the row text.
     */
    public static final class SortOption {
        public final String label;
        public final PublicationRepository.PublicationSort sorting;

        @Override
        public String toString() {
            return this.label;
        }

        public SortOption(PublicationRepository.PublicationSort publicationSort, String str) {
            // The sort must be non-null, but the label is not checked.
            Intrinsics.checkNotNullParameter(publicationSort, "sorting");
            this.sorting = publicationSort;
            this.label = str;
        }
    }

    public SortSpinnerHolder(View view) {
        super(view);
        SortOption[] sortOptionArr = new SortOption[3];
        PublicationRepository.PublicationSort publicationSort = PublicationRepository.PublicationSort.Relevance;
        String string = view.getContext().getString(R.string.most_relevant);
        Intrinsics.checkNotNullExpressionValue(string, "view.context.getString(R.string.most_relevant)");
        sortOptionArr[0] = new SortOption(publicationSort, string);
        PublicationRepository.PublicationSort publicationSort2 = PublicationRepository.PublicationSort.Alphabet;
        String string2 = view.getContext().getString(R.string.sort_alphabet);
        Intrinsics.checkNotNullExpressionValue(string2, "view.context.getString(R.string.sort_alphabet)");
        sortOptionArr[1] = new SortOption(publicationSort2, string2);
        PublicationRepository.PublicationSort publicationSort3 = PublicationRepository.PublicationSort.PublishingDate;
        String string3 = view.getContext().getString(R.string.most_recently_published);
        Intrinsics.checkNotNullExpressionValue(string3, "view.context.getString(R\u2026.most_recently_published)");
        sortOptionArr[2] = new SortOption(publicationSort3, string3);
        // Position 0 is Relevance, 1 Alphabet and 2 PublishingDate, in the order the array was
        // filled.
        this.sortOptions = CollectionsKt.listOf(sortOptionArr);
    }
}
