package app.response;

import android.support.v4.media.b_2;

import dom.XmlNode;

import app.api.o1_2;

public final class DqSuccess extends DqResult {
    public final XmlNode xml;

    public DqSuccess(XmlNode xmlNode) {
        super(null);
        this.xml = xmlNode;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DqSuccess) {
                // Equality depends on XmlNode's own equals.
                if (o1_2.a(this.xml, ((DqSuccess) obj).xml)) {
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
        // A null xml hashes to 0.
        return 0;
    }

    public String toString() {
        // Prints as "Success", not the class name.
        StringBuilder sb = b_2.a("Success(xml=");
        sb.append(this.xml);
        sb.append(")");
        return sb.toString();
    }
}
