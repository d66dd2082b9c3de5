package io

import go.Requirement
import go.Table

class RequirementList(val requirements: List<Requirement>) {
    companion object {
        val EMPTY = RequirementList(emptyList())
        
        fun fromTable(table: Table): RequirementList {
            // An empty table yields the shared EMPTY instance rather than a new wrapper.
            return if (table.requirementList.size == 0)
                EMPTY 
            else RequirementList(
                table.requirementList
            )
        }
    }
}
