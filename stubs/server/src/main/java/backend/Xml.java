// Stand-in for the news service backend: a tiny XML element builder and reader for the XML commands.
package backend;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;

/** An element with attributes, text and children, written out as XML. */
final class Xml {
    final String name;
    final Map<String, String> attrs = new LinkedHashMap<>();
    final List<Xml> children = new ArrayList<>();
    String text;

    Xml(String name) { this.name = name; }

    static Xml el(String name) { return new Xml(name); }

    static Xml el(String name, Object text) {
        Xml x = new Xml(name);
        x.text = text == null ? "" : String.valueOf(text);
        return x;
    }

    Xml attr(String key, Object value) {
        if (value != null) attrs.put(key, String.valueOf(value));
        return this;
    }

    Xml add(Xml child) {
        children.add(child);
        return this;
    }

    Xml add(String name, Object text) { return add(el(name, text)); }

    void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (Map.Entry<String, String> a : attrs.entrySet()) sb.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
        if (text == null && children.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        if (text != null) sb.append(esc(text));
        for (Xml c : children) c.write(sb);
        sb.append("</").append(name).append('>');
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        write(sb);
        return sb.toString();
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<' -> sb.append("&lt;");
                case '>' -> sb.append("&gt;");
                case '&' -> sb.append("&amp;");
                case '"' -> sb.append("&quot;");
                default -> sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Parses a request envelope; null when the body is not XML. */
    static Element parse(byte[] body) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setExpandEntityReferences(false);
            try {
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception unsupported) {
                // Parsers without the feature (e.g. a platform one) still parse plain envelopes.
            }
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            return doc.getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /** Text of the first element below {@code root} with one of the names (any depth, names case-insensitive). */
    static String find(Element root, String... names) {
        Element e = findElement(root, names);
        return e == null ? null : e.getTextContent().trim();
    }

    static Element findElement(Element root, String... names) {
        if (root == null) return null;
        NodeList list = root.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            if (!(list.item(i) instanceof Element e)) continue;
            for (String name : names) if (e.getNodeName().equalsIgnoreCase(name)) return e;
            Element deeper = findElement(e, names);
            if (deeper != null) return deeper;
        }
        return null;
    }

    /** Text directly inside the root, outside any child element (a bare value sent without a tag). */
    static String ownText(Element root) {
        StringBuilder sb = new StringBuilder();
        NodeList list = root.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) if (list.item(i).getNodeType() == Node.TEXT_NODE) sb.append(list.item(i).getNodeValue());
        return sb.toString().trim();
    }
}
