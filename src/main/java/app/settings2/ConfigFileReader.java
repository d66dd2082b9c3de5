/*
 * Loads the config map that RemoteConfigRepository saved, as a Callable run on a background
 * scheduler. It parses the file as XML and maps each child element's name attribute, lower-cased,
 * to its text value. The LinkedHashMap keeps the order of the file.
 */
package app.settings2;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import dom.XmlNode;

/**
 * Reads the stored config file into a map keyed by lower-cased names.
 */
public final class ConfigFileReader<V> implements Callable {
    public final RemoteConfigRepository repository;

    @Override
    public Object call() throws IOException {
        Map<String, String> hashMap = new LinkedHashMap<>();
        // A missing file throws FileNotFoundException here, so the Single fails instead of
        // emitting an empty map.
        FileInputStream openFileInput = this.repository.appContext.openFileInput(this.repository.fileName);
        try {
            XmlNode xmlNode = new XmlNode();
            xmlNode.parse(openFileInput);
            Iterator it = xmlNode.children.iterator();
            while (it.hasNext()) {
                XmlNode xmlNode2 = (XmlNode) it.next();
                String str = xmlNode2.attributes.get("name");
                Intrinsics.checkNotNullExpressionValue(str, "param.getAttribute(\"name\")");
                Locale locale = Locale.US;
                Intrinsics.checkNotNullExpressionValue(locale, "Locale.US");
                // Locale.US keeps the lower-casing independent of the device language. A name
                // Feature_X is stored as feature_x, and of two names differing only in case the
                // later value is kept.
                String toLowerCase = str.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(toLowerCase, "(this as java.lang.String).toLowerCase(locale)");
                String str2 = xmlNode2.value;
                Intrinsics.checkNotNullExpressionValue(str2, "param.value");
                hashMap.put(toLowerCase, str2);
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                // The stream is closed on both paths, and the original exception is rethrown after
                // closing.
                kotlin.io.CloseableKt.closeFinally(openFileInput, th);
            }
        }
        kotlin.io.CloseableKt.closeFinally(openFileInput, null);
        return hashMap;
    }

    public ConfigFileReader(RemoteConfigRepository repository) {
        this.repository = repository;
    }
}
