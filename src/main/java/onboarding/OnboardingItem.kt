/*
 * Models the rows of the onboarding list. Each row wraps one value in a one-element list and
 * carries a view type: 1 for a newspaper, 2 for a header and 3 for an interest. isSameItem tells
 * whether two rows stand for the same thing, and equals tells whether their shown content also
 * matches.
 */
package onboarding

import app.model.Interest
import com.evsanor.pressreader.android.core.catalog.CatalogItem

sealed class OnboardingItem<out T: Any>(item: T, val viewType: Int) {
    val items: List<T> = listOf(item)

    /**
     * Always present, because the constructor fills items with exactly one element.
     */
    val item: T get() = items.first()

    abstract fun isSameItem(other: OnboardingItem<*>): Boolean

    class HeaderItem(
        val text: String,
        val subtitle: String?,
        val headerType: HeaderType
    ) : OnboardingItem<List<String?>>(
        listOf(
            text, subtitle
        ),
        2
    ) {
        /**
         * Headers match on their header type alone, so a new text under the same type counts as
         * the same row with changed content.
         */
        override fun isSameItem(other: OnboardingItem<*>): Boolean =
            other is HeaderItem &&
                    viewType == other.viewType &&
                    headerType == other.headerType
    }

    class NewspaperItem(newspaper: CatalogItem) :
        OnboardingItem<CatalogItem>(newspaper, 1) {
        /**
         * Newspapers match by catalog id, whatever else in the item differs.
         */
        override fun isSameItem(other: OnboardingItem<*>): Boolean =
            other is NewspaperItem &&
                    viewType == other.viewType &&
                    item.id == other.item.id
    }

    /**
     * An interest of the picker's interests mode; items here is [interest, followed], so a change of the follow
     * state makes the item unequal and its cell bound again.
     */
    class InterestItem(interest: Interest, followed: Boolean) :
        OnboardingItem<List<Any>>(listOf(interest, followed), 3) {
        val interest: Interest get() = item[0] as Interest
        val followed: Boolean get() = item[1] as Boolean

        /**
         * Only the interest is compared here, not the follow state.
         */
        override fun isSameItem(other: OnboardingItem<*>): Boolean =
            other is InterestItem && interest == other.interest
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rows of different subclasses are never equal.
        if (javaClass != other?.javaClass) return false

        other as OnboardingItem<*>

        if (viewType != other.viewType) return false
        // Compares the wrapped values by list equality. Example: two HeaderItems with text "A" and
        // "B" are unequal, even though isSameItem holds for them when their types match.
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewType
        result = 31 * result + items.hashCode()
        return result
    }

    enum class HeaderType {
        Normal,
        Big,
        Top
    }
}
