package app.account;

import app.xml.XmlNode;

/**
 * Turns one parsed XML node into a value of type T.
 */
public interface XmlNodeMapper<T> {
    T map(XmlNode xmlNode);
}
