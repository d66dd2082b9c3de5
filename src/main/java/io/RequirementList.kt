/*
 * Wraps a list of version requirements; fromTable builds one from a requirement table and returns
 * the shared EMPTY instance when the table holds none.
 */
package io

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.VersionRequirement
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.VersionRequirementTable

class RequirementList(val requirements: List<VersionRequirement>) {
    companion object {
        val EMPTY = RequirementList(emptyList())
        
        fun fromTable(table: VersionRequirementTable): RequirementList {
            return if (table.requirementList.size == 0)
                EMPTY 
            else RequirementList(
                table.requirementList
            )
        }
    }
}
