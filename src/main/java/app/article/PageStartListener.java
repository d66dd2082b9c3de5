package app.article;

import android.sax.StartElementListener;

import app.service.MutableRef;

import org.xml.sax.Attributes;

/**
 * Start of a page's {@code <link>}: keeps its url and alt attributes (empty when absent) until the
 * link's end, where PageEndListener turns them and the link's rects into a LinkParser.
 */
public final class PageStartListener implements StartElementListener {
    public final MutableRef<String> urlRef;
    public final MutableRef<String> altRef;

    public PageStartListener(MutableRef<String> urlRef, MutableRef<String> altRef) {
        this.urlRef = urlRef;
        this.altRef = altRef;
    }

    @Override
    public void start(Attributes attributes) {
        String url = attributes.getValue("url");
        String alt = attributes.getValue("alt");
        urlRef.value = url != null ? url : "";
        altRef.value = alt != null ? alt : "";
    }
}
