package setup;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
 * colors.xml olvasása: egy <color> elem egy szabály, egy attribútum egy oszlop.
 */
public class ColorXMLFile {

    static final String ROOT = "colors";
    static final String ELEMENT = "color";
    // attribútumok a táblázat oszlopainak sorrendjében
    static final String[] ATTRIBUTES = {"sorszam", "oszlop", "szoveg", "hatterszin", "betuszin"};

    String path;
    String element;
    String[] attributes;

    public ColorXMLFile(String path) {
        this(path, ELEMENT, ATTRIBUTES);
    }

    ColorXMLFile(String path, String element, String[] attributes) {
        this.path = path;
        this.element = element;
        this.attributes = attributes;
    }

    /**
     * The rules as a Vector of rows, each row a Vector of Strings. A missing or malformed file
     * gives an empty Vector.
     */
    public Vector getObjects() {
        Vector rows = new Vector();
        File file = new File(path);
        // A missing file returns quietly, with no stack trace.
        if (! file.exists()) {
            return rows;
        }
        try {
            // getElementsByTagName matches at any depth, and the root name is never checked.
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getElementsByTagName(element);
            for (int i=0; i<nodes.getLength(); i++) {
                // Every node returned by getElementsByTagName is an Element, so this cast cannot
                // fail.
                Element node = (Element) nodes.item(i);
                Vector row = new Vector();
                for (String attribute : attributes) {
                    // A missing attribute gives "", so every row holds exactly attributes.length
                    // Strings.
                    row.add(node.getAttribute(attribute));
                }
                rows.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }
}
