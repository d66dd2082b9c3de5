package app.api;

import com.evsanor.pressreader.android.core.net.MoshiDateAdapter;
import com.squareup.moshi.s_2;
import com.squareup.moshi.w_2;

import java.util.Date;

final public class JsonMoshi {

    public static final w_2 moshi;

    static{
        w_2.a_2 builder = new w_2.a_2();
        builder.a(new s_2());
        // nullSafe lets a null Date pass through as null instead of reaching the adapter.
        builder.b(Date.class, new MoshiDateAdapter().nullSafe());
        moshi = new w_2(builder);
    }
}
