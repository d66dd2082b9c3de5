package model;

/**
 * Common base of the models built from server replies and passed between components as
 * Parcelables (bundles and their per-title entries).
 */
public abstract class BaseModel {
}
