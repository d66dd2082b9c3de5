package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

/**
 * Only href is required. Every other field defaults to null, which LocatorJsonAdapter's
 * default-filling constructor path relies on when fields are absent.
 */
@JsonClass(generateAdapter = true)
public data class Locator(

   public val href: String,

   public val type: String? = null,

   public val title: String? = null,

   public val locations: Location? = null,

   public val text: Text? = null,

   /**
    * The total size of the resource referenced by the [href] in bytes, if known.
    */
   public val resourceSize: Int? = null,

   /**
    * The total size in bytes of all the resources that constitute the publication, if known.
    */
   public val publicationSize: Int? = null


)
