package unnamed;

import java.util.Enumeration;

/**
 * Reads the XML replies of the backup server: XmlParser builds the tree,
 * these helpers walk it.
 */
public class XmlDecoder extends XmlParser {

    /** the first child of a node, skipping doctype, processing instructions and comments; null if none */
    public static final Lookup getFirstChild(Lookup node) {
        Enumeration children = node.getKeys();

        while (children.hasMoreElements()) {
            Lookup child = (Lookup) children.nextElement();
            int kind = ((XmlNode) child).getKind();
            if (kind != 2 && kind != 16 && kind != 32) return child;
        }

        return null;
    }

    public static final String getTagName(Lookup node) {
        return node.getPrefix();
    }

    public static final void checkTagName(Lookup node, String tagName) throws XmlDecodeException {
        if (node == null || !tagName.equals(node.getPrefix())) {
            throw new XmlDecodeException("expected <" + tagName + "> but found " + (node == null ? "nothing" : "<" + node.getPrefix() + ">"));
        }
    }

    /** the text inside the element, which must have the given tag name */
    public static final String getStringTagValue(Lookup node, String tagName) throws XmlDecodeException {
        checkTagName(node, tagName);
        StringBuffer buffer = new StringBuffer();
        Enumeration children = node.getKeys();

        while (children.hasMoreElements()) {
            XmlNode child = (XmlNode) children.nextElement();
            if (child.getKind() == 4 || child.getKind() == 8) buffer.append(child.getSuffix());
        }

        return buffer.toString();
    }

    /** the value of an attribute of the element, or null */
    public static final String getAttributeValue(Lookup node, String name) {
        return node.getValue(name);
    }

    public static final Enumeration getChildren(Lookup node) {
        return node.getKeys();
    }
}
