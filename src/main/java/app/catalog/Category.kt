/*
 * Represents a catalog category node with an optional id, a name, an optional parent link, a
 * label, a sort order and a depth; the constructor seeds label and the inherited title from name.
 * Value equality covers every field except depth, and hashCode mixes the same fields.
 */
package app.catalog

import com.evsanor.pressreader.android.core.catalog.CatalogItem

class Category(id: String?, name: String) : CatalogItem() {
    @JvmField
    var categoryId: String?
    @JvmField
    var name: String

    @JvmField
    var parent: Category? = null
    @JvmField
    var label: String
    @JvmField
    var sortOrder = 0
    @JvmField
    var depth = 0
    // title is CatalogItem's own field (getTitle() of app.service.IssueInfo)

    init {
        categoryId = id
        this.name = name
        label = name
        title = name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Category
        if (categoryId != other.categoryId) return false
        if (name != other.name) return false
        // Comparing parents calls Category.equals up the parent chain, and hashCode recurses the
        // same way, so the cost grows with the chain's length.
        if (parent != other.parent) return false
        if (sortOrder != other.sortOrder) return false
        if (label != other.label) return false
        if (title != other.title) return false
        return true
    }

    override fun hashCode(): Int {
        var result = categoryId?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + sortOrder
        result = 31 * result + label.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "Category(id=$categoryId, name=$name)"
    }
}
