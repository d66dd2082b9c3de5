package dom;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of a parsed XML reply: its name, its attributes, its text and its child elements
 * in document order.
 */
public final class XmlNode {
    public String name;
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final List<XmlNode> children = new ArrayList<>();
    public String value = "";

    public XmlNode(String name) {
        this.name = name;
    }

    /**
     * An empty node, filled by parse.
     */
    public XmlNode() {
        this("");
    }

    /**
     * Reads an XML document into this node: it takes the name, attributes, text and children of
     * the document's root element. Element texts are trimmed.
     */
    public XmlNode parse(InputStream in) throws IOException {
        try {
            javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(new TreeBuilder(this));
            reader.parse(new InputSource(in));
        } catch (SAXException | javax.xml.parsers.ParserConfigurationException e) {
            throw new IOException("Unreadable XML", e);
        }
        return this;
    }

    static final class TreeBuilder extends DefaultHandler {
        final XmlNode top;
        final Deque<XmlNode> open = new ArrayDeque<>();
        final Deque<StringBuilder> texts = new ArrayDeque<>();

        TreeBuilder(XmlNode top) {
            this.top = top;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            String elementName = localName != null && !localName.isEmpty() ? localName : qName;
            XmlNode node;
            if (open.isEmpty()) {
                node = top;
                node.name = elementName;
                node.attributes.clear();
                node.children.clear();
            } else {
                node = new XmlNode(elementName);
                open.peek().children.add(node);
            }
            for (int i = 0; i < attributes.getLength(); i++) {
                String attribute = attributes.getLocalName(i);
                node.attributes.put(attribute != null && !attribute.isEmpty() ? attribute : attributes.getQName(i), attributes.getValue(i));
            }
            open.push(node);
            texts.push(new StringBuilder());
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (!texts.isEmpty()) {
                texts.peek().append(ch, start, length);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            open.pop().value = texts.pop().toString().trim();
        }
    }

    /**
     * The first direct child with the name; an empty node of that name when there is none, so a
     * chain of getChild calls never fails on a missing element.
     */
    public XmlNode getChild(String name) {
        XmlNode child = findChild(name);
        return child != null ? child : new XmlNode(name);
    }

    /**
     * The first direct child with the name, or null.
     */
    public XmlNode findChild(String name) {
        for (XmlNode child : children) {
            if (child.name.equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * The first element with the name anywhere below this one (depth first), or null.
     */
    public XmlNode findNode(String name) {
        for (XmlNode child : children) {
            if (child.name.equals(name)) {
                return child;
            }
            XmlNode found = child.findNode(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Drops the children (recursively) and the attributes, so a large parsed tree can be released once
     * every value has been read out of it.
     */
    public void recycle() {
        for (XmlNode child : children) {
            child.recycle();
        }
        children.clear();
        attributes.clear();
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            sb.append(' ').append(entry.getKey()).append("=\"").append(entry.getValue()).append('"');
        }
        sb.append('>');
        for (XmlNode child : children) {
            sb.append(child);
        }
        return sb.append(value).append("</").append(name).append('>').toString();
    }
}
