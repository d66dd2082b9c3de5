package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

/**
 * Represents a location in a resource.
 */
@JsonClass(generateAdapter = true)
public data class Location(

   /**
    * One or more alternative fragments in the resource.
    * Examples: CFI, CSS Selector, Text Fragment, progression in a TXT document, SVG fragment.
    */
   public val fragments: List<String>? = null,

   /**
    * Progression in the resource expressed as a percentage (between 0 and 1).
    */
   public val progression: Float? = null,

   /**
    * An index in the publication.
    */
   public val position: Int? = null,

   /**
    * Progression in the publication expressed as a percentage (between 0 and 1).
    */
   public val totalProgression: Float? = null,

   /**
    * The rank of the locator among the set of locators for the same publication
    * on which this is getting called. If there are multiple matches then this is 0, 1, 2, ...
    */
   public val relativePosition: Int? = null,

   /**
    * Contains a CFI of the starting point and a partial CFI of the ending point
    */
   public val partialCfi: String? = null
)
