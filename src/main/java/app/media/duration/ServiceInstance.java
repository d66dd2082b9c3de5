package app.media.duration;

/**
 * A running media service as InstanceRegistry lists it under its id ("radio"); the player
 * buttons act only while one is listed.
 */
public interface ServiceInstance {
}
