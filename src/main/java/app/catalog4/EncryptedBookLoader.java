/*
 * Runs on a background thread to open the book's downloaded archive and parse its
 * META-INF/encryption.xml with Android's SAX element listeners. Listeners are attached to the
 * CipherReference and Compression elements under each EncryptedData, and they fill a MethodMap
 * during the parse. The archive file and that map are returned as a pair for BookViewModel.
 */
package app.catalog4;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.File;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import app.model2.SerializableMarker;
import app.service.StorageUtils;
import app.xml.MethodAttributeListener;
import app.xml.MethodMap;
import app.xml.UriAttributeListener;
import kotlin.jvm.internal.Intrinsics;

public final class EncryptedBookLoader<V> implements Callable<kotlin.Pair<? extends File, ? extends MethodMap>> {
    public final SerializableMarker license;

    public EncryptedBookLoader(SerializableMarker serializableMarker) {
        this.license = serializableMarker;
    }

    // reads the encryption descriptor of the book archive
    @Override
    public kotlin.Pair<File, MethodMap> call() throws Exception {
        File dataDir = StorageUtils.getDataDir(true);
        Objects.requireNonNull(this.license);
        File file = new File(dataDir, "books/null/file");
        if (file.exists()) {
            MethodMap methodMap = new MethodMap();
            try (ZipFile zipFile = new ZipFile(file)) {
            InputStream inputStream = zipFile.getInputStream(zipFile.getEntry("META-INF/encryption.xml"));
            // A null stream throws NullPointerException here, before any parsing starts.
            Intrinsics.checkNotNullExpressionValue(inputStream, "zipFile.getInputStream(z\u2026ETA-INF/encryption.xml\"))");
            Intrinsics.checkNotNullParameter(inputStream, "file");
            // The element tree matches by exact namespace and path, so only CipherReference and
            // Compression elements at these positions below the root reach the listeners; all
            // other elements are ignored.
            RootElement rootElement = new RootElement("urn:oasis:names:tc:opendocument:xmlns:container", "encryption");
            Element child = rootElement.getChild("http://www.w3.org/2001/04/xmlenc#", "EncryptedData");
            // One MutableRef is given to both listeners, so they can pass a value between them
            // within a single parse.
            app.service.MutableRef mutableRef = new app.service.MutableRef<>();
            mutableRef.value = "";
            child.getChild("http://www.w3.org/2001/04/xmlenc#", "CipherData").getChild("http://www.w3.org/2001/04/xmlenc#", "CipherReference").setStartElementListener(new UriAttributeListener(mutableRef));
            child.getChild("http://www.w3.org/2001/04/xmlenc#", "EncryptionProperties").getChild("http://www.w3.org/2001/04/xmlenc#", "EncryptionProperty").getChild("http://www.idpf.org/2016/encryption#compression", "Compression").setStartElementListener(new MethodAttributeListener(methodMap, mutableRef));
            // Parsing finishes inside the try block, so closing the ZipFile on return does not cut
            // the stream short.
            Xml.parse(inputStream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
            return new kotlin.Pair<>(file, methodMap);
            }
        }
        Objects.requireNonNull(this.license);
        throw null;
    }
}
