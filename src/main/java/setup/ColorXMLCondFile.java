/*
 * Reads conditional colour rules through the ColorXMLFile reader, swapping in this element name
 * and ten attributes, whose order becomes the row's column order.
 */
package setup;

/*
 * conditionalcolor.xml olvasása: egy <condcolor> elem egy feltételes szabály.
 */
public class ColorXMLCondFile extends ColorXMLFile {

    /**
     * The reader does not use ROOT; WriteXMLFileCond writes it as the document element.
     */
    static final String ROOT = "conditionalcolors";
    static final String ELEMENT = "condcolor";
    static final String[] ATTRIBUTES = {"sorszam", "oszlop", "szoveg", "feltetelOszlop", "feltetel",
        "ertek", "hatterszinIf", "betuszinIf", "hatterszinElse", "betuszinElse"};

    public ColorXMLCondFile(String path) {
        super(path, ELEMENT, ATTRIBUTES);
    }
}
