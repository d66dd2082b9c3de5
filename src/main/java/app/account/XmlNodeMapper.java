/*
 * Contract for converting a parsed XML node into a result of type T.
 */
package app.account;

import dom.XmlNode;

public interface XmlNodeMapper<T> {
    T map(XmlNode xmlNode);
}
