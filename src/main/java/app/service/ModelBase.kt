package app.service

/**
 * Declares no members and serves only as a common supertype.
 */
abstract class ModelBase
{
    constructor()

    /** The form Java subclasses call (`super(null)`): the marker of a Kotlin synthetic constructor. */
    constructor(@Suppress("UNUSED_PARAMETER") marker: kotlin.jvm.internal.DefaultConstructorMarker?)
}
