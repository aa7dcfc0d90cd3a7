package setup;

import java.util.Vector;

/*
 * conditionalcolor.xml írása abban a formában, ahogy a ColorXMLCondFile olvassa.
 */
public class WriteXMLFileCond extends WriteXMLFile {

    public WriteXMLFileCond(String pathDir, String condPath, Vector rows) {
        // These are the reader's own root, element and attribute array, so a saved file reads back
        // as the same rows.
        super(pathDir, condPath, rows, ColorXMLCondFile.ROOT, ColorXMLCondFile.ELEMENT,
                ColorXMLCondFile.ATTRIBUTES);
    }
}
