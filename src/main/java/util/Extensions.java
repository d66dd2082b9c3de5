package util;

import dom.XmlNode;

/**
 * Helpers over parsed XML nodes.
 */
public final class Extensions {
    private Extensions() {
    }

    /** The node's attribute, or fallback when the node lacks it. */
    public static String optGetValue(XmlNode node, String attribute, String fallback) {
        String value = node != null ? node.attributes.get(attribute) : null;
        return value != null ? value : fallback;
    }
}
