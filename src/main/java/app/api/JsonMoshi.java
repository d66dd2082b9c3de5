package app.api;

import com.evsanor.pressreader.android.core.net.MoshiDateAdapter;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;
import com.squareup.moshi.Moshi;

import java.util.Date;

final public class JsonMoshi {

    public static final Moshi moshi;

    static{
        Moshi.Builder builder = new Moshi.Builder();
        builder.add(new KotlinJsonAdapterFactory());
        // nullSafe lets a null Date pass through as null instead of reaching the adapter.
        builder.add(Date.class, new MoshiDateAdapter().nullSafe());
        moshi = builder.build();
    }
}
