/*
 * Parses XML text from a stream or reader into a tree of XmlNode objects in one pass, keeping one
 * character of lookahead in current. parseDocument loops: on '<' it picks the reader for a
 * processing instruction, a <! declaration, an end tag or a start tag by the next character, and
 * otherwise reads text. Each node is attached under currentNode, and openNodes holds the chain of
 * enclosing elements. A close is recorded in pendingCloseTag and applied by closeElement after the
 * node is attached, popping back to the parent. End of input is raised as the one shared
 * endOfInput exception, which the driver accepts only once the root element has closed.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Stack;

public class XmlParser {
    // Presets

    private static final BlockException endOfInput = new BlockException("unexpected end of document");
    /**
     * Keys keep the leading '&' and drop the ';', matching the string that readEntityReference
     * builds.
     */
    private static Hashtable entities = new Hashtable();

    static {
        entities.put("&quot", "\"");
        entities.put("&apos", "'");
        entities.put("&lt", "<");
        entities.put("&gt", ">");
        entities.put("&amp", "&");
    }


    // Fields
    private Reader reader;
    private char current;
    /**
     * Set by a self-closing start tag or by an end tag, and cleared by closeElement once the
     * current element has been popped.
     */
    private String pendingCloseTag;

    private XmlNode document;
    private XmlNode currentNode;    
    /**
     * Holds the parent of each open element; an empty stack means currentNode is the document
     * itself.
     */
    private Stack openNodes;


    // Statics

    public static final Lookup parseStream(InputStream stream) throws BlockException {
        // Each call uses a new parser, because all parse state lives in instance fields. The
        // XmlNode result is returned as a Lookup.
        return new XmlParser().parseUtf8Stream(stream);
    }

    public static final Lookup parseReader(Reader reader) throws BlockException {
        return new XmlParser().parseDocument(reader);
    }

    private static final boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    private static final boolean isNameStart(char c) {
        return Character.isLetter(c) || c == ':' || c == '_';
    }


    // Reader interface

    private final void advance() throws BlockException {
        try {
            current = (char) reader.read();
        } catch (IOException e) {
            throw new BlockException(e.getMessage());
        }

        // read() returns -1 at the end, which becomes '\uffff' as a char
        if (current == '\uffff') throw endOfInput;
    }
    
    private final void skipWhitespace() throws BlockException {
        while (isWhitespace(current)) advance();
    }

    /**
     * Called with current on '&'. It collects the characters up to ';', leaves current on the ';',
     * and the caller's next advance skips it. Examples: "&#x41;" parses hex 41 and "&#65;" decimal
     * 65, both giving 'A', while "&lt;" looks up the key "&lt".
     */
    private final String readEntityReference() throws BlockException {
        StringBuffer buffer = new StringBuffer();
        buffer.append(current);
        advance();

        while (current != ';') {
            if (current != '#' && !Character.isLetterOrDigit(current)) {
                throw new BlockException("non alphanumeric in character reference");
            }

            buffer.append(current);
            advance();
        }

        String result = buffer.toString();

        if (result.startsWith("&#x")) {
            String hexSubstring = result.substring(3);

            char hexChar;
            try {
                hexChar = (char) Integer.parseInt(hexSubstring, 16);
            } catch (NumberFormatException e) {
                throw new BlockException("unrecognized character reference");
            }

            return String.valueOf(hexChar);
        } else if (result.startsWith("&#")) {
            String substring = result.substring(2);

            char digitChar;
            try {
                digitChar = (char) Integer.parseInt(substring, 10);
            } catch (NumberFormatException e) {
                throw new BlockException("unrecognized character reference");
            }

            return String.valueOf(digitChar);
        } else {
            String mapped = (String) entities.get(result);

            if (mapped == null) {
                throw new BlockException("unrecognized character reference");
            }

            return mapped;
        }
    }

    private final String readAttributeValue() throws BlockException {
        StringBuffer buffer = new StringBuffer();

        // Either quote may open the value, and the same character must close it.
        if (current != '\'' && current != '"') {
            throw new BlockException("unquoted attribute value");
        }

        char terminator = current;
        advance();

        while (current != terminator) {
            if (current == '<') {
                throw new BlockException("unescaped < in attribute value");
            }

            if (current == '&') {
                buffer.append(readEntityReference());
            } else {
                buffer.append(current);
            }

            advance();
        }

        // Moves past the closing quote and any whitespace, so current is on the next attribute
        // name or the tag end.
        advance();
        skipWhitespace();
        return buffer.toString();
    }

    private final String readName() throws BlockException {
        if (!isNameStart(current)) {
            throw new BlockException("name in tag started without letter, : or _");
        }

        StringBuffer nameBuffer = new StringBuffer();

        // The first character was checked above; the rest may also be digits, '.', '-', '_' or
        // ':'. Trailing whitespace is skipped as well.
        do {
            nameBuffer.append(current);
            advance();
        } while (Character.isLetterOrDigit(current) || current == '.' || current == '-' || current == '_' || current == ':');

        skipWhitespace();
        return nameBuffer.toString();
    }

    private final Hashtable readAttributes() throws BlockException {
        // Returns null when the tag has no attributes. A repeated attribute name keeps its last
        // value.
        Hashtable attrs = null;

        while (isNameStart(current)) {
            String aname = readName();

            if (current != '=') throw new BlockException("expected = after attribute name");

            advance();
            skipWhitespace();

            String avalue = readAttributeValue();

            if (attrs == null) attrs = new Hashtable();
            attrs.put(aname, avalue);
        }

        return attrs;
    }

    private final XmlNode readDelimitedSection(char delim) throws BlockException {
        StringBuffer buffer = new StringBuffer();
        int length = 0;

        // Reads until current is '>' and the buffer ends with two delimiters. For "<!--a-->" the
        // buffer grows to "a--", then '>' stops the loop and setLength trims it to "a". In a
        // comment, "--" followed by anything other than '>' is rejected.
        while (current != '>' || length < 2 || buffer.charAt(length - 2) != delim || buffer.charAt(length - 1) != delim) {
            if (delim == '-' && length >= 2 && buffer.charAt(length - 2) == '-' && buffer.charAt(length - 1) == '-') {
                throw new BlockException("-- found in comment");
            }

            buffer.append(current);
            ++length;
            advance();
        }

        buffer.setLength(length - 2);
        // 32: comment, 8: CDATA section
        XmlNode result = new XmlNode(delim == '-' ? 32 : 8);
        result.setText(buffer.toString());
        return result;
    }

    private final XmlNode readDoctype() throws BlockException {
        StringBuffer buffer = new StringBuffer();
        int depth = 0;

        // Counts '[' and ']' so a '>' inside a bracketed internal subset does not end the
        // declaration. The final '>' is not stored.
        while (current != '>' || depth != 0) {
            buffer.append(current);

            if (current == '[') ++depth;
            if (current == ']') --depth;

            advance();
        }

        XmlNode result = new XmlNode(2);
        result.setText(buffer.toString());
        return result;
    }

    /**
     * Takes n characters starting with current and leaves current on the character after them.
     */
    private final String readChars(int n) throws BlockException {
        StringBuffer buffer = new StringBuffer();

        while (buffer.length() < n) {
            buffer.append(current);
            advance();
        }

        return buffer.toString();
    }

    private final XmlNode readMarkupDeclaration() throws BlockException {
        advance();

        String tagName;

        // '-' takes two characters for a comment opener. Any other character takes seven, which
        // fits both "[CDATA[" and "DOCTYPE"; anything else fails below.
        if (current == '-') {
            tagName = readChars(2);
        } else if (current == '[') {
            tagName = readChars(7);
        } else {
            tagName = readChars(7);
        }

        if (tagName.equals("--")) return readDelimitedSection('-');
        if (tagName.equals("[CDATA[")) return readDelimitedSection(']');
        if (tagName.equals("DOCTYPE")) return readDoctype();

        throw new BlockException("unrecognized <! > tag");
    }

    private final XmlNode readProcessingInstruction() throws BlockException {
        advance();
        XmlNode piElement = new XmlNode(16);
        piElement.setName(readName());
        StringBuffer textBuffer = new StringBuffer();

        // last trails current by one character, so the loop stops on "?>" and the '?' is left out.
        // For "<?xml version='1.0'?>" the name is "xml" and the text is "version='1.0'".
        char last = current;
        advance();

        while (last != '?' || current != '>') {
            textBuffer.append(last);
            last = current;
            advance();
        }

        piElement.setText(textBuffer.toString());
        return piElement;
    }

    private final boolean readTagEnd() throws BlockException {
        if (current != '/' && current != '>') throw new BlockException("expected tag close");
        boolean selfClosing = false;

        // A tag is self-closing only when the character right before '>' is '/'. current is left
        // on '>'.
        while (current != '>') {
            selfClosing = current == '/';
            advance();
        }

        return selfClosing;
    }

    private final XmlNode readStartTag() throws BlockException {
        String name = readName();

        XmlNode element = new XmlNode(1);
        element.setName(name);
        element.setAttributes(readAttributes());

        // Setting pendingCloseTag here lets closeElement pop the element straight after attachNode
        // has pushed it, so "<a/>" opens and closes in one pass.
        if (readTagEnd()) {
            pendingCloseTag = name;
        }

        return element;
    }

    private final void readEndTag() throws BlockException {
        advance();
        pendingCloseTag = readName();

        skipWhitespace();

        // Returns no node: the driver attaches nothing and closeElement applies the recorded name.
        if (readTagEnd()) throw new BlockException("close tag ended with />");
    }

    private final XmlNode readText() throws BlockException {
        StringBuffer contentBuffer = new StringBuffer();

        // Stops on '<' without consuming it; the driver relies on this to skip its advance for
        // text nodes.
        while (current != '<') {
            if (current == '&') {
                contentBuffer.append(readEntityReference());
            } else {
                contentBuffer.append(current);
            }

            advance();
        }

        XmlNode textResult = new XmlNode(4);
        textResult.setText(contentBuffer.toString());
        return textResult;
    }


    // Nodes

    private final void attachNode(XmlNode node) {
        // Only start-tag nodes (kind 1) become the new currentNode; every other kind is attached
        // as a leaf.
        if(node==null) return;
        
        currentNode.addChild(node);
        
        if (node.getKind()==1) {
            openNodes.push(currentNode);
            currentNode = node;
        }
    }

    private final void closeElement() throws BlockException {
        if (pendingCloseTag == null) return;
        if (openNodes.isEmpty()) throw new BlockException("tag closure outside root tag");
        // The close name must equal currentNode.getPrefix(); a mismatch aborts the parse.
        if (!pendingCloseTag.equals(currentNode.getPrefix())) throw new BlockException("mismatched close tag");
        currentNode = (XmlNode) openNodes.pop();
        pendingCloseTag = null;
    }


    // Driver

    private final XmlNode parseDocument(Reader reader) throws BlockException {
        try {
            document = new XmlNode(0);
            currentNode = document;
            openNodes = new Stack();

            pendingCloseTag = null;
            // initialReading stays true until the first start tag. rootReading turns true once the
            // tree has returned to document after that, meaning the root has closed.
            boolean initialReading = true;
            boolean rootReading = false;
            boolean contentAtStart = false;

            this.reader = new BufferedReader(reader);
            advance();

            // contentAtStart records that the first character was not '<', for example leading
            // whitespace; that later rules out an <?xml?> declaration.
            if (current != '<') contentAtStart = true;

            skipWhitespace();

            while (true) {
                XmlNode element = null;

                if (current == '<') {
                    advance();

                    switch (current) {
                        case '?':
                            element = readProcessingInstruction();
                            break;
                        
                        case '!':
                            element = readMarkupDeclaration();
                            break;
                        
                        case '/':
                            readEndTag();
                            break;
                        
                        default:
                            element = readStartTag();
                    }
                } else {
                    element = readText();
                }

                if (element != null) {
                    switch (element.getKind()) {
                        case 1:
                            if (rootReading) throw new BlockException("tag found outside root tag");
                            initialReading = false;
                            break;
                        
                        case 4:
                            if (!initialReading && !rootReading) break;
                            throw new BlockException("character data outside root tag");
                        
                        case 16:
                            // A declaration named "xml" in any case is allowed only before the
                            // root, while document.isEmpty() holds and the input began with '<'.
                            if (element.getPrefix().toLowerCase().equals("xml") && (!initialReading || !document.isEmpty() || contentAtStart)) {
                                throw new BlockException("<?xml?> tag not absolutely first in document");
                            }
                    }
                }

                // The order matters: attaching first pushes a self-closing element, so the
                // following closeElement can pop it.
                attachNode(element);
                closeElement();

                if (!rootReading && !initialReading && document == currentNode) {
                    rootReading = true;
                }

                // Whitespace after every node is skipped here, so text content loses its leading
                // whitespace and whitespace-only runs between tags create no node.
                try {
                    // Text readers leave current on the following '<'. Every other reader leaves
                    // it on the node's last character, such as '>', which still has to be
                    // consumed.
                    if (element == null || element.getKind() != 4) {
                        advance();
                    }

                    skipWhitespace();
                } catch (BlockException e) {
                    // Comparing with the shared endOfInput instance separates a normal end of
                    // input from other BlockExceptions. An end reached inside a node reader goes
                    // to the outer catch instead.
                    if (e == endOfInput) {
                        if (!rootReading) {
                            throw new BlockException("no root tag in document");
                        }

                        try {
                            this.reader.close();
                            this.reader = null;
                        } catch (IOException e2) {
                            throw new BlockException(e2.getMessage());
                        }

                        return document;
                    }

                    throw e;
                }
            }
        } catch (Exception e2) {
            // On any failure the rest of the input is read to its end and appended to the message,
            // which is then rethrown as a BlockException.
            StringBuffer trailing = new StringBuffer();

            try {
                while (true) {
                    advance();
                    trailing.append(current);
                }
            } catch (BlockException e3) {
                throw new BlockException(e2.getMessage() + trailing.toString());
            }
        }
    }

    private final XmlNode parseUtf8Stream(InputStream inputStream) throws BlockException {
        try {
            // Decodes the bytes as UTF-8; the stream's own encoding declaration does not change
            // this.
            return parseDocument(new InputStreamReader(inputStream, "UTF8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
