package app.api;

/**
 * The catalog REST API object the publications hub's featured-content loader holds (its `api`
 * field). The hub builds its catalog requests (catalog/v1/featured, catalog/v1/documents/{id})
 * itself through ApiRequest, so no caller needs a member here.
 */
public final class CatalogApi {
}
