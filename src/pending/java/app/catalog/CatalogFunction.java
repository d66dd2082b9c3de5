/*
 * Turns an XML node into an observable that runs a CatalogQueryTask with the category parser and
 * the shared category, section, publication, order, edition and pending collections, subscribed on
 * IoScheduler.IO.
 */
package app.catalog;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import functions.MappingFunction;
import observable.ObservableFactory;
import schedulers.IoScheduler;
import xml.XmlNode;

public final class CatalogFunction implements MappingFunction {
    public final CategoryParser parser;
    public final HashMap categories;
    public final HashMap sections;
    public final List publications;
    public final HashMap publicationOrder;
    public final HashMap editions;
    public final List pendingItems;

    @Override
    public final Object apply(Object obj) {
        XmlNode xmlNode = (XmlNode) obj;
        CategoryParser categoryParser = parser;
        HashMap categoryMap = categories;
        HashMap sectionMap = sections;
        List publicationList = publications;
        HashMap orderMap = publicationOrder;
        HashMap editionMap = editions;
        List pendingList = pendingItems;
        // A null parser fails here with NullPointerException before any observable is built.
        Objects.requireNonNull(categoryParser);
        // The task gets these same collection objects, not copies, so any change it makes is
        // visible to every other holder of them.
        return new ObservableFactory<>(new CatalogQueryTask(categoryParser, xmlNode, categoryMap, sectionMap, publicationList, orderMap, editionMap, pendingList), 1).subscribeOn(IoScheduler.IO);
    }

    public CatalogFunction(CategoryParser categoryParser, HashMap categories, HashMap sections, List publications, HashMap publicationOrder, HashMap editions, List pendingItems) {
        this.parser = categoryParser;
        this.categories = categories;
        this.sections = sections;
        this.publications = publications;
        this.publicationOrder = publicationOrder;
        this.editions = editions;
        this.pendingItems = pendingItems;
    }
}
