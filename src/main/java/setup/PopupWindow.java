/*
 * Edits one rule row in a form with a label and a text field per column of the given table model.
 * The constructor fills the fields from the row at the index when that row exists, and leaves them
 * empty otherwise. OK collects the texts into a new row that either replaces the old one or is
 * appended. OK, Cancel and the window's close button all end in close, which hands the shared data
 * Vector to the frame through changeVector and disposes the window. PopupWindowCond overrides only
 * changeVector.
 */
package setup;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.table.TableModel;

/*
 * Egy szinezés szabály szerkesztése: egy címke és egy szövegmező oszloponként.
 */
public class PopupWindow extends JFrame {

    Vector dataVector;
    int row;
    SetupFrame frame;
    // false: the index names no row, and OK appends a new one
    boolean existingRow;
    JTextField[] fields;

    public PopupWindow(Vector dataVector, int row, SetupFrame frame) {
        this(dataVector, row, frame, frame.model);
    }

    PopupWindow(Vector dataVector, int row, SetupFrame frame, TableModel model) {
        this.dataVector = dataVector;
        this.row = row;
        this.frame = frame;
        // Any index outside 0..size-1 means a new row: with 3 rows, both -1 and 3 make OK append.
        existingRow = row >= 0 && row < dataVector.size();

        // Zero rows lets the grid grow as needed with two columns, so labels and fields pair up
        // and OK and Cancel form the last pair.
        JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
        fields = new JTextField[model.getColumnCount()];
        for (int i=0; i<fields.length; i++) {
            // Field i shows entry i of the row, so an existing row needs at least as many String
            // entries as the model has columns.
            fields[i] = new JTextField(existingRow ? (String) ((Vector) dataVector.get(row)).get(i) : "", 15);
            panel.add(new JLabel(model.getColumnName(i)));
            panel.add(fields[i]);
        }

        JButton jButtonOk = new JButton("OK");
        jButtonOk.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });
        JButton jButtonCancel = new JButton("Cancel");
        jButtonCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                close();
            }
        });
        panel.add(jButtonOk);
        panel.add(jButtonCancel);

        // The close button cancels, like Cancel, so the frame is enabled again.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                close();
            }
        });

        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(frame);
    }

    private void jButtonOkActionPerformed(ActionEvent evt) {
        // A fresh Vector is built, so the table is only changed here, never while typing, and
        // Cancel leaves dataVector as it was.
        Vector values = new Vector();
        for (JTextField field : fields) {
            values.add(field.getText());
        }
        if (existingRow) {
            // set keeps the edited rule at its position in the list.
            dataVector.set(row, values);
        } else {
            dataVector.add(values);
        }
        close();
    }

    // hands the rows back to the frame, which enables itself again
    private void close() {
        // The same Vector goes back on Cancel as on OK, so the frame always receives the current
        // rows.
        changeVector(dataVector);
        dispose();
    }

    /**
     * PopupWindowCond overrides this so conditional rows reach changeVectorCond instead.
     */
    void changeVector(Vector v) {
        frame.changeVector(v);
    }
}
