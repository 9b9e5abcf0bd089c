/*
 * Turns a SAX stream listing remote files into RemoteTreeNode children, starting from the
 * directory given to the constructor. F elements become ServerSpec entries written to the current
 * directory. A D element adds a subdirectory and descends into it, pushing the parent on a stack
 * that endElement pops when that D closes, so XML nesting mirrors the tree. A DR element adds a
 * subdirectory without descending and sets the root's loaded flag. Once RemoteTreeNode.isLoaded
 * reports true for the root, D elements still descend but no longer add their node. An Err element
 * aborts parsing with a SAXException.
 */
package unnamed;

import java.io.IOException;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class RemoteFileListHandler extends DefaultHandler {

    /**
     * Parents of the directories entered by open D elements: pushed in startElement and popped in
     * endElement.
     */
    private Stack dirStack;
    /**
     * Directory that receives F, DR and D children; it changes as D elements open and close.
     */
    private RemoteTreeNode currentDir;
    /**
     * Root passed to the static RemoteTreeNode helpers for the last file, last directory, loaded
     * flag and store.
     */
    private final RemoteTreeNode rootDir;
    /**
     * Count of start elements, used only to pace the collection calls below.
     */
    private int eventCount;

    /**
     * @param rootDir RemoteTreeNode
     * @param currentDir RemoteTreeNode
     */
    public RemoteFileListHandler(RemoteTreeNode rootDir,
            RemoteTreeNode currentDir) {
        this.rootDir = rootDir;
        dirStack = new Stack();
        eventCount = 0;
        this.currentDir = currentDir;
    }

    /**
     * @param uri String
     * @param lname String
     * @param qname String
     * @param attr Attributes
     * @throws org.xml.sax.SAXException
     */
    public final void startElement(String uri, String lname, String qname,
            Attributes attr) throws org.xml.sax.SAXException {

        // free memory every 1024 elements
        if ((eventCount++ & 0x3ff) == 0) {
            System.gc();
            System.runFinalization();
        }
        try {
            // Falls back to the qualified name when the parser leaves the local name empty, as SAX
            // does without namespace processing.
            String n = lname;
            if ("".equals(n)) {
                n = qname;
            }

            // The ROOT wrapper carries no data of its own.
            if ("ROOT".equals(n)) {
                return;
            } else if ("F".equals(n)) {
                // E set to "Y" marks the N attribute as Base64 of UTF-8 bytes.
                boolean isEncoded = "Y".equals(attr.getValue("E"));
                String name = attr.getValue("N");
                if (isEncoded) {
                    name = new String(ByteUtil.decodeBase64(name), "UTF8");
                }
                String type = attr.getValue("T");
                String reference = attr.getValue("R");
                String version = attr.getValue("V");
                String created = attr.getValue("C");

                // Size stays -1 when S is absent or empty, and depth and bits default to 0 the
                // same way; non-numeric text throws NumberFormatException, which the IOException
                // handler below does not catch.
                long size = -1;
                String sizeString = attr.getValue("S");
                if (sizeString != null && !"".equals(sizeString)) {
                    size = Long.parseLong(sizeString);
                }

                int depth = 0;
                String depthString = attr.getValue("D");
                if (depthString != null && !"".equals(depthString)) {
                    depth = Integer.parseInt(depthString);
                }

                int inodeFileBits = 0;
                String inodeFileBitsString = attr.getValue("B");
                if (inodeFileBitsString != null
                        && !"".equals(inodeFileBitsString)) {
                    inodeFileBits = Integer.parseInt(inodeFileBitsString);
                }

                // Builds the full path from the current directory's name, adding the separator
                // FileUtil picks only when the name does not already end with it. With '/' as the
                // separator, directory "a/" and file "b" give "a/b", and directory "a" also gives
                // "a/b".
                String currentDirName = currentDir.getName();
                String sepstr = new Character(
                        FileUtil.getPathSeparator(currentDirName)).toString();
                if (currentDirName.endsWith(sepstr)) {
                    name = new StringBuffer().append(currentDirName).append(name).toString();
                } else {
                    name = new StringBuffer().append(currentDirName).append(sepstr).append(name).toString();
                }
                RemoteTreeNode.setLastXmlFile(rootDir, name);

                // Mail attributes default to an empty string when absent, MSUB is Base64-decoded
                // when EMSUB is "Y", and AOSIZE defaults to 0 when absent or empty.
                String mid = attr.getValue("MID") == null ? "" : attr
                        .getValue("MID");
                String mfrom = attr.getValue("MFROM") == null ? ""
                        : attr.getValue("MFROM");
                String mto = attr.getValue("MTO") == null ? "" : attr
                        .getValue("MTO");
                boolean emsub = "Y".equals(attr.getValue("EMSUB"));
                String msub = attr.getValue("MSUB") == null ? "" : attr
                        .getValue("MSUB");
                if (emsub)
                    msub = new String(ByteUtil.decodeBase64(msub), "UTF8");
                String mrdate = attr.getValue("MRDATE") == null
                        || "".equals(attr.getValue("MRDATE")) ? "" : attr
                        .getValue("MRDATE");
                String msdate = attr.getValue("MSDATE") == null
                        || "".equals(attr.getValue("MSDATE")) ? "" : attr
                        .getValue("MSDATE");
                String fpmit = attr.getValue("FPMIT") == null ? "" : attr
                        .getValue("FPMIT");
                String eType = attr.getValue("ETYPE") == null ? "" : attr
                        .getValue("ETYPE");
                long aosize = attr.getValue("AOSIZE") == null
                        || "".equals(attr.getValue("AOSIZE")) ? 0 : Long
                        .parseLong(attr.getValue("AOSIZE"));
                String encryptKey = attr.getValue("ENCRYPT_KEY") == null ? "" : attr
                        .getValue("ENCRYPT_KEY");
                // The ENCRYPT_KEY value is not a constructor argument; it is passed through
                // setHash after the spec is built.
                ServerSpec spec = new ServerSpec(name, type, reference, created,
                        version, true, false, size, depth, inodeFileBits,
                        mid, mfrom, mto, msub, mrdate, msdate, fpmit, eType, aosize);
                spec.setHash(encryptKey);
                currentDir.writeTo(spec);
            } else if ("DR".equals(n)) {
                // The flag is set before the name check, so even a DR without an N attribute sets
                // it.
                RemoteTreeNode.setLoaded(rootDir, true);
                boolean isEncoded = "Y".equals(attr.getValue("E"));
                String name = attr.getValue("N");
                if (isEncoded) {
                    name = new String(ByteUtil.decodeBase64(name), "UTF8");
                }
                String fpmit = attr.getValue("FPMIT");
                String eType = attr.getValue("ETYPE");
                String type = attr.getValue("T");
                if (name == null) {
                    return;
                }

                // The new node shares the root's store, and unlike D nothing is pushed, so later
                // elements still go to the current directory.
                RemoteTreeNode subDir = new RemoteTreeNode(
                        RemoteTreeNode.getStore(rootDir), name);

                currentDir.addNode(subDir, fpmit, eType, type);
            } else if ("D".equals(n)) {
                boolean isEncoded = "Y".equals(attr.getValue("E"));
                String name = attr.getValue("N");
                if (isEncoded) {
                    name = new String(ByteUtil.decodeBase64(name), "UTF8");
                }
                String fpmit = attr.getValue("FPMIT");
                String eType = attr.getValue("ETYPE");
                String type = attr.getValue("T");
                if (name == null) {
                    return;
                }
                // The name is recorded even when the node is not added below.
                RemoteTreeNode.setLastXmlDir(rootDir, name);
                RemoteTreeNode subDir = new RemoteTreeNode(
                        RemoteTreeNode.getStore(rootDir), name);
                // The node is entered even when addNode is skipped, so F children of this D are
                // written into it regardless.
                if (!RemoteTreeNode.isLoaded(rootDir))
                    currentDir.addNode(subDir, fpmit, eType, type);

                // The parent is pushed before switching so the matching endElement can restore it.
                dirStack.push(currentDir);
                currentDir = subDir;
            } else if ("Err".equals(n)) {
                throw new SAXException("Fail to get Remote File List");
            }
        } catch (IOException ioe) {
            // Checked IOException, such as UnsupportedEncodingException from the String
            // constructor, is rethrown as a SAXException carrying only its message.
            throw new SAXException(ioe.getMessage());
        }
    }

    /**
     * Only closing D tags matter: each pops back to the parent saved when that D opened, and all
     * other end tags are ignored.
     */
    public final void endElement(String uri, String lname, String qname) {
        String n = lname;
        if ("".equals(n)) {
            n = qname;
        }
        if ("D".equals(n)) {
            // ascend
            currentDir = (RemoteTreeNode) dirStack.pop();
        }
    }
}
