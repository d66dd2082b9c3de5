package app.api;

import com.evsanor.pressreader.android.core.net.MoshiDateAdapter;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.squareup.moshi.w_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import adapters.PolymorphicAdapterFactory;
import converters.ModelAdapterFactory;

final public class FeaturedContentMoshi {


    public static final w_2 moshi;

    static{
        // The lists are built step by step and must stay index-aligned. "Publication" maps to
        // FeaturedContentPublication and "Document" to FeaturedContentDocument, chosen by the
        // "type" field.
        w_2.a_2 builder = new w_2.a_2();
        List labels = Collections.emptyList();
        List subtypes = Collections.emptyList();
        // A repeated label throws during class initialization, so the class fails to load.
        if (labels.contains("Publication")) {
            throw new IllegalArgumentException("Labels must be unique.");
        }
        ArrayList publicationLabels = new ArrayList<>(labels);
        publicationLabels.add("Publication");
        ArrayList publicationSubtypes = new ArrayList<>(subtypes);
        publicationSubtypes.add(FeaturedContent.FeaturedContentPublication.class);
        if (publicationLabels.contains("Document")) {
            throw new IllegalArgumentException("Labels must be unique.");
        }
        ArrayList allLabels = new ArrayList<>(publicationLabels);
        allLabels.add("Document");
        ArrayList allSubtypes = new ArrayList<>(publicationSubtypes);
        allSubtypes.add(FeaturedContent.FeaturedContentDocument.class);
        builder.a(
                new PolymorphicAdapterFactory<>(
                        FeaturedContent.class,
                        "type",
                        allLabels,
                        allSubtypes,
                        null));
        builder.a(new ModelAdapterFactory());
        builder.b(Date.class, new MoshiDateAdapter().nullSafe());
        moshi = new w_2(builder);
    }

}
