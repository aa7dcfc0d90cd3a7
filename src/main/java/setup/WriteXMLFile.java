/*
 * Writes rule rows as an XML document whose root holds one empty element per row, with attribute i
 * taken from entry i of that row. This is the layout ColorXMLFile reads back. The target directory
 * is created first, and any exception is printed rather than thrown.
 */
package setup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

/*
 * colors.xml írása abban a formában, ahogy a ColorXMLFile olvassa.
 */
public class WriteXMLFile {

    public WriteXMLFile(String pathDir, String path, Vector rows) {
        this(pathDir, path, rows, ColorXMLFile.ROOT, ColorXMLFile.ELEMENT, ColorXMLFile.ATTRIBUTES);
    }

    WriteXMLFile(String pathDir, String path, Vector rows, String root, String element, String[] attributes) {
        // Creates pathDir and any missing parents so that opening path can succeed even on first
        // save.
        new File(pathDir).mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
            writer.writeStartDocument("UTF-8", "1.0");
            // The newlines and indentation put each element on its own line; XMLStreamWriter
            // escapes quotes, < and & in the values.
            writer.writeCharacters("\n");
            writer.writeStartElement(root);
            for (Object row : rows) {
                writer.writeCharacters("\n  ");
                writer.writeEmptyElement(element);
                for (int i=0; i<attributes.length; i++) {
                    // Each row needs at least attributes.length String entries, in the same column
                    // order as the reader.
                    writer.writeAttribute(attributes[i], (String) ((Vector) row).get(i));
                }
            }
            writer.writeCharacters("\n");
            writer.writeEndElement();
            writer.writeCharacters("\n");
            writer.writeEndDocument();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
