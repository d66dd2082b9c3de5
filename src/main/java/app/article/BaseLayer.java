/*
 * Makes a media region usable as a layer type, adding no members.
 */
package app.article;

public class BaseLayer extends MediaRegion {
}
