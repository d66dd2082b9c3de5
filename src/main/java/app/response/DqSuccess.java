/*
 * Success outcome holding the parsed XML reply; equality, hash and toString delegate to the
 * XmlNode.
 */
package app.response;


import dom.XmlNode;

import kotlin.jvm.internal.Intrinsics;

public final class DqSuccess extends DqResult {
    public final XmlNode xml;

    public DqSuccess(XmlNode xmlNode) {
        super(null);
        this.xml = xmlNode;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DqSuccess) {
                // Whether two separately parsed but identical replies compare equal depends on
                // XmlNode's equals.
                if (Intrinsics.areEqual(this.xml, ((DqSuccess) obj).xml)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        XmlNode xmlNode = this.xml;
        if (xmlNode != null) {
            return xmlNode.hashCode();
        }
        return 0;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Success(xml=");
        sb.append(this.xml);
        sb.append(")");
        return sb.toString();
    }
}
