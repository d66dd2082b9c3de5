/*
 * Builds ReaderPage objects from the page elements of a SAX layout document and attaches the
 * links, media regions and article sections parsed from each page's children. While a page is
 * open, listeners on the link, rect, mediaRegion and article children fill shared holders. The
 * page start listener creates currentPage and points the section handler at it. The end listener
 * moves the gathered links, regions and sections onto that page and resets the holders for the
 * next one. Media regions from every page are also collected in mediaRegions, each tagged with its
 * page number.
 */
package app.xml.pages;

import app.article.ArticleIssue;
import app.article.LinkParser;
import app.article.MediaRegion;
import app.article.PageEndListener;
import app.article.PageStartListener;
import app.article.RectParser;
import app.article.RectTextListener;
import app.article.ReaderPage;
import app.article2.SectionXmlHandler;
import app.service.ValueHolder;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;

import refs.MutableRef;

public class PageParser {
    /**
     * The page being parsed; it is meaningful only between a page's start and end events.
     */
    public ReaderPage currentPage;
    /**
     * Both lists stay null until a page, or a page with regions, has ended.
     */
    public List<ReaderPage> pages = null;
    public List<MediaRegion> mediaRegions = null;

    public PageParser(final ArticleIssue layout, Element pageElement, final boolean skipMediaRegions) {
        final LinkParser.LinkElement linkElement = new LinkParser.LinkElement(pageElement.getChild("link"));
        final ValueHolder<MediaRegion.MediaRegionsHolder> mediaRegionsRef = new ValueHolder<>();
        // If setting up the media region listeners throws, the holder stays empty and no page
        // receives regions.
        if (!skipMediaRegions) {
            try {
                Element mediaRegionsElement = pageElement
                        .getChild("mediaRegions");
                Element mediaRegionElement = mediaRegionsElement
                        .getChild("mediaRegion");

                MediaRegion.MediaRegionsHolder holder = new MediaRegion.MediaRegionsHolder(
                        layout.owner.getKey(), mediaRegionElement);
                mediaRegionsRef.value = holder;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Element contentElement = pageElement.getChild("article");

        final SectionXmlHandler sectionHandler = new SectionXmlHandler(layout, contentElement);
        final MutableRef<String> urlRef = new MutableRef<>();

        final MutableRef<String> altRef = new MutableRef<>();
        // Both refs start empty and are shared by the link start and end listeners.
        urlRef.value = "";
        altRef.value = "";
        // Rect names gathered for the link currently open.
        final List<String> rectNameList = new ArrayList<String>();

        linkElement.element.setStartElementListener(new PageStartListener(urlRef, altRef));
        linkElement.element.getChild("rect").setEndTextElementListener(new RectTextListener(rectNameList));
        linkElement.element.setEndElementListener(new PageEndListener(linkElement, urlRef, altRef, rectNameList));

        pageElement.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                currentPage = new ReaderPage();
                currentPage.layout = layout;
                currentPage.pageIndex = Integer.parseInt(attributes.getValue("number"));
                currentPage.pageLabel = attributes.getValue("name");
                currentPage.sectionName = attributes.getValue("section");
                // Unlike the page-list format, the size is read from a ready-made rect attribute.
                currentPage.pageSize = RectParser.parse(attributes.getValue("rect"));
                // zoom_scales is a comma-separated list of integers, for example "50,100" gives
                // {50, 100}; a missing attribute throws.
                final String[] scale = attributes.getValue("zoom_scales").split(",");
                final int count = scale.length;
                currentPage.pageNumbers = new int[count];
                for (int i = 0; i < count; ++i) {
                    currentPage.pageNumbers[i] = Integer.parseInt(scale[i]);
                }
                // Gives the section handler the page now being built.
                sectionHandler.page = currentPage;
            }
        });
        pageElement.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                // The links are copied before the shared list is cleared, so this page keeps them
                // and the next page starts with none.
                currentPage.links = new ArrayList<>(linkElement.links);
                linkElement.links.clear();
                if (!skipMediaRegions) {
                    // Only a non-null, non-empty region list is moved onto the page.
                    boolean mediaRegionsAvailable = (mediaRegionsRef.value != null) && (((mediaRegionsRef.value)).regions != null) && (((mediaRegionsRef.value)).regions.size() > 0);
                    if (mediaRegionsAvailable) {
                        currentPage.items = ((mediaRegionsRef.value)).regions;
                        if (mediaRegions == null) {
                            mediaRegions = new LinkedList<MediaRegion>();
                        }
                        // Each region is stamped with its page index (regions of page 3 get
                        // pageNumber 3) before joining the document-wide list; the holder's list
                        // is then dropped so the next page does not inherit these regions.
                        for (MediaRegion region : ((mediaRegionsRef.value)).regions) {
                            region.pageNumber = currentPage.pageIndex;
                            mediaRegions.add(region);
                        }
                        ((mediaRegionsRef.value)).regions = null;

                    }
                }
                // The page takes over the handler's article list, and the handler's list and count
                // are reset so the next page does not reuse them.
                currentPage.sections = sectionHandler.articles;
                sectionHandler.articles = null;
                sectionHandler.articleCount = 0;
                // Created lazily, so a document with no pages leaves the list null.
                if (pages == null) {
                    pages = new ArrayList<ReaderPage>();
                }
                pages.add(currentPage);

            }
        });
    }
}
