package app.service

/**
 * Declares no members and serves only as a common supertype.
 */
abstract class ModelBase
