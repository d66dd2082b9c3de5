/*
 * Carries the Android context and the Moshi list type that callers use together to store a JSON
 * list of custom catalog publications in shared preferences.
 */
package app.catalog;

import android.content.Context;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import com.squareup.moshi.Types;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EditionStorage {
    public final Context context;
    /**
     * Moshi needs this parameterized type to read and write a List of publications rather than a
     * raw list.
     */
    public final ParameterizedType listType = Types.newParameterizedType(List.class, CustomCatalogXmlLoader.Publication.class);

    public EditionStorage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }
}
