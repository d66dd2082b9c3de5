/*
 * Collects one member scope for each named part of the owner's descriptor, drops parts for which
 * the resolver returns null, and returns the result as an array, resolving again on every invoke.
 */
package app.lazy.scopes

import collectionutils.CollectionUtils
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import resolution.ScopeComponents

class LazyMemberScopes(val owner: ClassScopes) : Function0<Array<MemberScope>> {

    override fun invoke(): Array<MemberScope> {
        val result = ArrayList<MemberScope>()
        for (name in owner.descriptor.partsByName().values) {
            // owner.context.components must be a ScopeComponents, or this cast throws
            // ClassCastException.
            val scope = (owner.context.components as ScopeComponents).resolver.resolveScope(owner.descriptor, name)
            scope?.let { result.add(it) }
        }
        return CollectionUtils.compact(result).toTypedArray()
    }
}
