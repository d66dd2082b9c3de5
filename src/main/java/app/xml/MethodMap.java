/*
 * Shared map from URI to whether its Method attribute was "8", filled by MethodAttributeListener.
 */
package app.xml;

import java.util.HashMap;

public final class MethodMap {
    public final HashMap<String, Boolean> map = new HashMap<>();
}
