package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass
import text.Text

/**
 * A class that represents a subject that categorizes something.
 */
@JsonClass(generateAdapter = true)
data class Subject(
  /**
   * The name of the subject
   */
  val name: Text?,

  /**
   * How the subject is alphabetized.
   */
  val sortAs: String?,

  /**
   * The code of the subject according to the scheme.
   */
  val code: String?,

  /**
   * The subject scheme... The vocabulary used when the subject is tagged.
   */
  val scheme: String?,

  /**
   * Links related to the subject.
   */
  val links: List<Link>?,
)
