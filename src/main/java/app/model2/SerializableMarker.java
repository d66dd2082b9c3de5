/*
 * Empty Serializable class with no fields or behaviour.
 */
package app.model2;

import java.io.Serializable;

public final class SerializableMarker implements Serializable {
}
