/*
 * Builds a flat map of categories from a nested XML tree, keyed by each node's name attribute,
 * with parent links that record the nesting. parseCategories walks the children of a node, updates
 * or creates the Category for each, then recurses into that child with it as parent, so the tree
 * is processed depth first. New categories take their service id from the CatalogManager given to
 * the constructor.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import util.Extensions;
import dom.XmlNode;

public class CategoryParser {
    public final CatalogManager catalog;
    public Service service;

    public CategoryParser(CatalogManager catalogManager) {
        this.catalog = catalogManager;
        // Captured once; a later reassignment of the manager's service field is not seen here.
        this.service = catalogManager.service;
    }

    public final void parseCategories(HashMap<String, Category> categories, XmlNode parentNode, Category parent) {
        Category category;
        for (XmlNode node : parentNode.children) {
            String key = node.attributes.get("name");
            // A key already in the map, from an earlier call or another node at any depth, updates
            // that Category in place and moves it under the current parent.
            if (categories.containsKey(key)) {
                category = categories.get(key);
                Objects.requireNonNull(category);
                String name = Extensions.optGetValue(node, "name", (String) null);
                // A node with no name fails this check; display-name and slug fall back to the
                // name, id keeps the existing value, and order defaults to "0" and must parse as
                // an int.
                Intrinsics.checkNotNullExpressionValue(name, "Extensions.optGetValue(attributes, \"name\", null)");
                category.name = name;
                String displayName = Extensions.optGetValue(node, "display-name", name);
                Intrinsics.checkNotNullExpressionValue(displayName, "Extensions.optGetValue(a…es, \"display-name\", name)");
                category.label = displayName;
                String slug = Extensions.optGetValue(node, "slug", category.name);
                Intrinsics.checkNotNullExpressionValue(slug, "Extensions.optGetValue(attributes, \"slug\", name)");
                category.title = slug;
                category.categoryId = Extensions.optGetValue(node, "id", category.categoryId);
                String order = Extensions.optGetValue(node, "order", "0");
                Intrinsics.checkNotNullExpressionValue(order, "Extensions.optGetValue(attributes, \"order\", \"0\")");
                category.depth = Integer.parseInt(order);
                category.parent = parent;
            } else {
                // An unknown key creates a Category stamped with this parser's service id and
                // stores it under the same key.
                long serviceId = this.service.serviceId;
                String id = Extensions.optGetValue(node, "id", (String) null);
                String name = Extensions.optGetValue(node, "name", (String) null);
                Intrinsics.checkNotNullExpressionValue(name, "Extensions.optGetValue(attributes, \"name\", null)");
                Category newCategory = new Category(id, name);
                String displayName = Extensions.optGetValue(node, "display-name", newCategory.name);
                Intrinsics.checkNotNullExpressionValue(displayName, "Extensions.optGetValue(a…lay-name\", category.name)");
                newCategory.label = displayName;
                String slug = Extensions.optGetValue(node, "slug", newCategory.name);
                Intrinsics.checkNotNullExpressionValue(slug, "Extensions.optGetValue(a…s, \"slug\", category.name)");
                newCategory.title = slug;
                String order = Extensions.optGetValue(node, "order", "0");
                Intrinsics.checkNotNullExpressionValue(order, "Extensions.optGetValue(attributes, \"order\", \"0\")");
                newCategory.depth = Integer.parseInt(order);
                newCategory.serviceId = serviceId;
                newCategory.parent = parent;
                categories.put(key, newCategory);
                category = newCategory;
            }
            // The node's children are parsed with this category as their parent.
            parseCategories(categories, node, category);
        }
    }
}
