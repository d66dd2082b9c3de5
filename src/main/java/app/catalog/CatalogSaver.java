/*
 * Parses a catalogue XML response into sections, categories and publications held in
 * caller-supplied maps and a list, then writes them all to SQLite in one transaction and returns
 * the publication list. apply first walks the children of the catalogueView node, filling
 * allSections, allCategories, publications and a cid-to-order map. In that map each newly seen cid
 * gets the map's current size as its order, so sections seen earlier decide the order before
 * details nodes. The write phase clears old editions through the loader. It then inserts section
 * rows, category rows ordered after the sections, and for each publication its own row,
 * supplements, tags, category memberships and editions. Any exception in the write phase is
 * printed and rolls the whole transaction back, but the parsed list is still returned.
 */
package app.catalog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import dao.CategoryMembershipDao;
import dao.CategoryTable;
import app.filters.FilterRepository;
import dao.PublicationTagDao;
import io.reactivex.functions.Function;
import app.di.AppComponent2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import dom.XmlNode;

/**
 * Each instance keeps references to the caller's maps and list and fills them in apply, so the
 * caller sees the parsed data afterwards; calling apply again on the same instance adds to what
 * the earlier call left behind.
 */
public final class CatalogSaver<T, R> implements Function {
    /**
     * Category id to Category, filled from the categories node; each value's depth holds its
     * 1-based position among the categories parsed here.
     */
    public final HashMap allCategories;
    /**
     * Parent given to every category parsed from the response.
     */
    public final Category allCategory;
    public final CustomCatalogXmlLoader loader;
    /**
     * Section title to CatalogSection; a repeated title replaces the earlier section under that
     * key.
     */
    public final HashMap allSections;
    /**
     * Publication cid to display order; each value is the map's size at the moment of insertion,
     * so orders count up from the entries already present.
     */
    public final HashMap allPublicationOrder;
    /**
     * Publications in the order their details nodes appear; this same list object is what apply
     * returns.
     */
    public final List publications;

    @Override
    public final Object apply(Object response) {
        // The response must be an XmlNode or null; any other type fails with a ClassCastException.
        XmlNode root = (XmlNode) response;
        if (root != null) {
            XmlNode catalogueView = root.findChild("catalogueView");
            // A missing catalogueView node, or one whose children list is null, gives an empty
            // loop instead of an error.
            List<XmlNode> nodes = catalogueView != null ? catalogueView.children : null;
            if (nodes == null) {
                nodes = EmptyList.INSTANCE;
            }
            // Both counters run across all top-level nodes, so a second sections node continues
            // the numbering of the first.
            int sectionOrder = 0;
            int categoryOrder = 0;
            for (XmlNode xmlNode : nodes) {
                Intrinsics.checkNotNullExpressionValue(xmlNode, "xmlNode");
                String nodeName = xmlNode.name;
                if (nodeName != null) {
                    // Matches the name's hashCode first and then confirms with equals, so a name
                    // that only shares a hash falls to break and is ignored, as is any node other
                    // than the three handled here.
                    switch (nodeName.hashCode()) {
                        case 947936814:
                            if (nodeName.equals("sections")) {
                                // Each section child needs title and content children, with
                                // content a comma-separated list of cids.
                                for (XmlNode section : xmlNode.children) {
                                    XmlNode titleNode = section.findNode("title");
                                    // Each of these null checks throws as soon as its value is
                                    // null, so one missing child node or value aborts the whole
                                    // parse and the save below never runs.
                                    Intrinsics.checkNotNullExpressionValue(titleNode, "section.findNode(\"title\")");
                                    String title = titleNode.value;
                                    XmlNode contentNode = section.findNode("content");
                                    Intrinsics.checkNotNullExpressionValue(contentNode, "section.findNode(\"content\")");
                                    String content = contentNode.value;
                                    Intrinsics.checkNotNullExpressionValue(content, "section.findNode(\"content\").value");
                                    // Splits on every comma with no limit and keeps empty parts:
                                    // "a,,b" gives three entries, one empty; only the details
                                    // lists below drop empties.
                                    List cids = StringsKt.split(content, new String[]{","}, false, 0);
                                    HashMap sections = this.allSections;
                                    Intrinsics.checkNotNullExpressionValue(title, "title");
                                    // The section's id and display name are both its title;
                                    // sectionOrder is its 0-based position among all sections in
                                    // this response.
                                    sections.put(title, new CatalogSection(this.loader.service.serviceId, title, title, sectionOrder, cids));
                                    // Collects the cids that still lack an order, then appends
                                    // them: with {x=0} already present, content "x,y,z" adds y=1
                                    // and z=2 and leaves x at 0.
                                    ArrayList unorderedCids = new ArrayList();
                                    for (Object cid : cids) {
                                        if (!this.allPublicationOrder.containsKey((String) cid)) {
                                            unorderedCids.add(cid);
                                        }
                                    }
                                    ArrayList newCids = unorderedCids;
                                    Iterator it = newCids.iterator();
                                    while (it.hasNext()) {
                                        this.allPublicationOrder.put((String) it.next(), Integer.valueOf(this.allPublicationOrder.size()));
                                    }
                                    sectionOrder++;
                                }
                                break;
                            } else {
                                break;
                            }
                        case 1296516636:
                            if (nodeName.equals("categories")) {
                                for (XmlNode categoryNode : xmlNode.children) {
                                    XmlNode titleNode = categoryNode.findNode("title");
                                    Intrinsics.checkNotNullExpressionValue(titleNode, "category.findNode(\"title\")");
                                    String title = titleNode.value;
                                    XmlNode idNode = categoryNode.findNode("id");
                                    Intrinsics.checkNotNullExpressionValue(idNode, "category.findNode(\"id\")");
                                    String id = idNode.value;
                                    HashMap categories = this.allCategories;
                                    Intrinsics.checkNotNullExpressionValue(id, "id");
                                    Intrinsics.checkNotNullExpressionValue(title, "title");
                                    Category category = new Category(id, title);
                                    // Incremented before use, so the first category gets depth 1
                                    // and the second 2; the save step shifts these past the
                                    // section orders.
                                    categoryOrder++;
                                    category.depth = categoryOrder;
                                    category.serviceId = this.loader.service.serviceId;
                                    category.parent = this.allCategory;
                                    // A repeated id replaces the earlier category while the
                                    // counter keeps advancing, so depths can skip values.
                                    categories.put(id, category);
                                }
                                break;
                            } else {
                                break;
                            }
                        case 1557721666:
                            if (nodeName.equals("details")) {
                                Iterable<XmlNode> children = xmlNode.children;
                                Intrinsics.checkNotNullExpressionValue(children, "xmlNode.children");
                                for (XmlNode publicationNode : children) {
                                    // Each details child must have maincid, tag, categories,
                                    // supplements, editions and night_edition children with
                                    // values, or the null checks throw.
                                    XmlNode mainCidNode = publicationNode.findNode("maincid");
                                    Intrinsics.checkNotNullExpressionValue(mainCidNode, "publicationNode.findNode(\"maincid\")");
                                    String cid = mainCidNode.value;
                                    // A cid already ordered by a section keeps that order; only
                                    // unseen cids are appended at the end.
                                    if (!this.allPublicationOrder.containsKey(cid)) {
                                        HashMap publicationOrder = this.allPublicationOrder;
                                        Intrinsics.checkNotNullExpressionValue(cid, "cid");
                                        publicationOrder.put(cid, Integer.valueOf(this.allPublicationOrder.size()));
                                    }
                                    List publicationList = this.publications;
                                    Intrinsics.checkNotNullExpressionValue(cid, "cid");
                                    XmlNode tagNode = publicationNode.findNode("tag");
                                    Intrinsics.checkNotNullExpressionValue(tagNode, "publicationNode.findNode(\"tag\")");
                                    String tag = tagNode.value;
                                    Intrinsics.checkNotNullExpressionValue(tag, "publicationNode.findNode(\"tag\").value");
                                    XmlNode categoriesNode = publicationNode.findNode("categories");
                                    Intrinsics.checkNotNullExpressionValue(categoriesNode, "publicationNode.findNode(\"categories\")");
                                    String categoriesValue = categoriesNode.value;
                                    Intrinsics.checkNotNullExpressionValue(categoriesValue, "publicationNode.findNode(\"categories\").value");
                                    // Empty parts are dropped from categories, supplements and
                                    // editions alike, so an empty value gives an empty list and
                                    // "a,,b" gives [a, b].
                                    Iterable categoryParts = StringsKt.split(categoriesValue, new String[]{","}, false, 0);
                                    ArrayList nonEmptyCategories = new ArrayList();
                                    for (Object part : categoryParts) {
                                        if (!(((String) part).length() == 0)) {
                                            nonEmptyCategories.add(part);
                                        }
                                    }
                                    ArrayList categories = nonEmptyCategories;
                                    XmlNode supplementsNode = publicationNode.findNode("supplements");
                                    Intrinsics.checkNotNullExpressionValue(supplementsNode, "publicationNode.findNode(\"supplements\")");
                                    String supplementsValue = supplementsNode.value;
                                    Intrinsics.checkNotNullExpressionValue(supplementsValue, "publicationNode.findNode(\"supplements\").value");
                                    Iterable supplementParts = StringsKt.split(supplementsValue, new String[]{","}, false, 0);
                                    ArrayList nonEmptySupplements = new ArrayList();
                                    for (Object part : supplementParts) {
                                        if (!(((String) part).length() == 0)) {
                                            nonEmptySupplements.add(part);
                                        }
                                    }
                                    ArrayList supplements = nonEmptySupplements;
                                    XmlNode editionsNode = publicationNode.findNode("editions");
                                    Intrinsics.checkNotNullExpressionValue(editionsNode, "publicationNode.findNode(\"editions\")");
                                    String editionsValue = editionsNode.value;
                                    Intrinsics.checkNotNullExpressionValue(editionsValue, "publicationNode.findNode(\"editions\").value");
                                    Iterable editionParts = StringsKt.split(editionsValue, new String[]{","}, false, 0);
                                    ArrayList editions = new ArrayList();
                                    for (Object part : editionParts) {
                                        if (!(((String) part).length() == 0)) {
                                            editions.add(part);
                                        }
                                    }
                                    XmlNode nightEditionNode = publicationNode.findNode("night_edition");
                                    Intrinsics.checkNotNullExpressionValue(nightEditionNode, "publicationNode.findNode(\"night_edition\")");
                                    String nightEdition = nightEditionNode.value;
                                    Intrinsics.checkNotNullExpressionValue(nightEdition, "publicationNode.findNode(\"night_edition\").value");
                                    // Every details node adds a Publication, even when its cid
                                    // repeats an earlier one, so the list can hold duplicates.
                                    publicationList.add(new CustomCatalogXmlLoader.Publication(cid, tag, categories, supplements, editions, nightEdition));
                                }
                                break;
                            } else {
                                break;
                            }
                    }
                }
            }
            // Called only after every needed value has been copied out; nothing after this line
            // reads root.
            root.recycle();
        }
        // Runs even when root was null, saving whatever the shared maps and list already hold.
        AppComponent2 locator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        DatabaseHelper databaseHelper = locator.databaseHelper;
        Intrinsics.checkNotNullExpressionValue(databaseHelper, "ServiceLocator.getInstance().databaseHelper");
        // Opened before the try, so a failure to open the database reaches the caller instead of
        // being printed.
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        AppComponent2 membershipLocator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(membershipLocator, "ServiceLocator.getInstance()");
        CategoryMembershipDao membershipDao = membershipLocator.getCategoryMembershipDao();
        try {
            // Every delete and insert below shares this transaction: an exception anywhere skips
            // setTransactionSuccessful, and endTransaction in finally then rolls all of it back,
            // including the cleared editions.
            database.beginTransaction();
            CustomCatalogXmlLoader catalogLoader = this.loader;
            Intrinsics.checkNotNullExpressionValue(database, "db");
            // Old editions are cleared inside the transaction, so a failed save leaves the
            // previous rows in place.
            CustomCatalogXmlLoader.clearEditions(catalogLoader, database);
            Iterable sectionValues = this.allSections.values();
            Intrinsics.checkNotNullExpressionValue(sectionValues, "allSections.values");
            for (Object item : sectionValues) {
                CatalogSection section = (CatalogSection) item;
                String name = section.name;
                Intrinsics.checkNotNullParameter(name, "name");
                long serviceId = this.loader.service.serviceId;
                int order = section.order;
                // A section is stored as a top-level category row whose id, name, display name and
                // slug all equal its title, with no parent and its section position as order.
                ContentValues values = new ContentValues();
                values.put("service_id", Long.valueOf(serviceId));
                values.put("id", name);
                values.put("name", name);
                values.put("display_name", name);
                values.put("slug", name);
                values.put("parent_name", (String) null);
                values.put("category_order", Integer.valueOf(order));
                // A failure on one section row is printed and skipped, so its memberships and the
                // remaining sections are still written.
                try {
                    database.insert("categories", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Membership positions follow the cid order in the section's content, restarting
                // at 0 for each section.
                Iterator cidIterator = section.cids.iterator();
                int position = 0;
                while (cidIterator.hasNext()) {
                    membershipDao.insertMembership(database, this.loader.service.serviceId, section.name, position, (String) cidIterator.next());
                    position++;
                }
            }
            Iterable categoryValues = this.allCategories.values();
            Intrinsics.checkNotNullExpressionValue(categoryValues, "allCategories.values");
            for (Object item : categoryValues) {
                // Category order is depth plus the number of distinct sections, placing categories
                // after sections: with 3 sections at orders 0 to 2, the first category, depth 1,
                // gets 4.
                CategoryTable.insertCategory(database, (Category) item, ((Category) item).depth + this.allSections.values().size());
            }
            AppComponent2 filterLocator = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(filterLocator, "ServiceLocator.getInstance()");
            FilterRepository filterRepository = filterLocator.getFilterRepository();
            for (CustomCatalogXmlLoader.Publication publication : (List<CustomCatalogXmlLoader.Publication>) this.publications) {
                long serviceId = this.loader.service.serviceId;
                String cid = publication.cid;
                // A cid with no entry in the order map is stored with Integer.MAX_VALUE, so it
                // sorts after every ordered publication.
                Integer order = (Integer) this.allPublicationOrder.get(publication.cid);
                if (order == null) {
                    order = Integer.MAX_VALUE;
                }
                Intrinsics.checkNotNullExpressionValue(order, "allPublicationOrder[publ…ion.cid] ?: Int.MAX_VALUE");
                filterRepository.insertPublication(database, Long.valueOf(serviceId), cid, true, order.intValue());
                Iterator supplementIterator = publication.supplements.iterator();
                int supplementIndex = 0;
                while (supplementIterator.hasNext()) {
                    String supplementCid = (String) supplementIterator.next();
                    int nextSupplementIndex = supplementIndex + 1;
                    // Guards the index against int overflow past Integer.MAX_VALUE items;
                    // throwCountOverflow always throws, so the throw null line is never reached.
                    if (supplementIndex < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                    // Each supplement is saved with its 0-based position in the supplements value
                    // and also linked to the parent publication's cid.
                    filterRepository.insertSupplement(database, this.loader.service.serviceId, supplementCid, supplementIndex);
                    PublicationTagDao.insert(database, this.loader.service.serviceId, publication.cid, supplementCid);
                    supplementIndex = nextSupplementIndex;
                }
                Iterator categoryIterator = publication.categories.iterator();
                while (categoryIterator.hasNext()) {
                    String categoryId = (String) categoryIterator.next();
                    Category category = (Category) this.allCategories.get(categoryId);
                    // A category id not found in allCategories still produces a membership, with
                    // an empty category name and order 0.
                    String categoryName = category != null ? category.name : null;
                    if (categoryName == null) {
                        categoryName = "";
                    }
                    Category orderedCategory = (Category) this.allCategories.get(categoryId);
                    int categoryOrder = orderedCategory != null ? orderedCategory.depth : 0;
                    // Category memberships use the category's depth as position, unlike section
                    // memberships, which use the cid's place in the section.
                    membershipDao.insertMembership(database, this.loader.service.serviceId, categoryName, categoryOrder, publication.cid);
                }
                Iterator editionIterator = publication.editions.iterator();
                int editionIndex = 0;
                while (editionIterator.hasNext()) {
                    String editionCid = (String) editionIterator.next();
                    int nextEditionIndex = editionIndex + 1;
                    if (editionIndex < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                    long editionServiceId = this.loader.service.serviceId;
                    String parentCid = publication.cid;
                    Intrinsics.checkNotNullParameter(database, "db");
                    Intrinsics.checkNotNullParameter(editionCid, "cid");
                    Intrinsics.checkNotNullParameter(parentCid, "parentCid");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("cid", editionCid);
                    contentValues.put("parent_cid", parentCid);
                    // order_num is the edition's 0-based position in the editions value;
                    // service_id ties the row to this loader's service.
                    contentValues.put("order_num", Integer.valueOf(editionIndex));
                    contentValues.put("service_id", Long.valueOf(editionServiceId));
                    // A failed edition insert is printed and skipped so the remaining editions and
                    // publications are still saved.
                    try {
                        database.insert("newspaper_edition", null, contentValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    editionIndex = nextEditionIndex;
                }
            }
            // Reached only when every step above finished without throwing.
            database.setTransactionSuccessful();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // Returns the shared list itself, not a copy.
        return this.publications;
    }

    /**
     * Stores the caller's collections by reference without copying; apply fills them in place.
     */
    public CatalogSaver(CustomCatalogXmlLoader loader, HashMap allCategories, Category allCategory, HashMap allSections, HashMap allPublicationOrder, List publications) {
        this.loader = loader;
        this.allCategories = allCategories;
        this.allCategory = allCategory;
        this.allSections = allSections;
        this.allPublicationOrder = allPublicationOrder;
        this.publications = publications;
    }
}
