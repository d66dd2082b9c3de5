/*
 * Builds, once at class load, a Moshi instance that decodes FeaturedContent by the "type" field of
 * each JSON object, alongside Kotlin reflection and Date support. Callers share the one static
 * instance.
 */
package app.api;

import com.evsanor.pressreader.android.core.net.MoshiDateAdapter;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

final public class FeaturedContentMoshi {


    public static final Moshi moshi;

    static{
        Moshi.Builder builder = new Moshi.Builder();
        List labels = Collections.emptyList();
        List subtypes = Collections.emptyList();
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
        // A "type" of "Publication" or "Document" selects that subtype. No fallback is set, so any
        // other label makes the adapter throw a JsonDataException.
        builder.add(
                PolymorphicJsonAdapterFactory.of(
                        FeaturedContent.class,
                        "type")
                        .withSubtype(FeaturedContent.FeaturedContentPublication.class, "Publication")
                        .withSubtype(FeaturedContent.FeaturedContentDocument.class,
                        "Document"));
        // Moshi asks factories in the order added, so the polymorphic factory handles
        // FeaturedContent before the Kotlin reflection factory can.
        builder.add(new KotlinJsonAdapterFactory());
        // nullSafe turns JSON null into a null Date and back without calling MoshiDateAdapter.
        builder.add(Date.class, new MoshiDateAdapter().nullSafe());
        moshi = builder.build();
    }

}
