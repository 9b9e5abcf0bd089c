package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of the document tree built by XmlParser.
 * Kinds: 0 document, 1 element, 2 doctype, 4 text, 8 CDATA section,
 * 16 processing instruction, 32 comment.
 */
public class XmlNode implements Lookup {

    private static final Vector noChildren = new Vector(0);
    private static final Hashtable noAttributes = new Hashtable(0);

    private int kind;
    private String name;
    private String text;
    private Hashtable attributes;
    private Vector children;

    public XmlNode(int kind) {
        this.kind = kind;
    }

    public final int getKind() {
        return kind;
    }

    public final void addChild(XmlNode child) {
        if (children == null) children = new Vector();
        children.addElement(child);
    }

    public final boolean isEmpty() {
        return children == null || children.isEmpty();
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setAttributes(Hashtable attributes) {
        this.attributes = attributes;
    }


    // Lookup

    /** the tag name of an element, the target of a processing instruction */
    public final String getPrefix() {
        return name;
    }

    /** the text of a text, CDATA, comment, doctype or processing instruction node */
    public final String getSuffix() {
        return text;
    }

    /** the child nodes */
    public final Enumeration getKeys() {
        return (children == null ? noChildren : children).elements();
    }

    /** the attribute names */
    public final Enumeration getValues() {
        return (attributes == null ? noAttributes : attributes).keys();
    }

    /** the value of an attribute, or null */
    public final String getValue(String key) {
        return attributes == null ? null : (String) attributes.get(key);
    }
}
