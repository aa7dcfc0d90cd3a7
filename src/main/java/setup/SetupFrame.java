/*
 * Shows a two-tab settings window for row colouring: one table holds plain colour rules and the
 * other holds conditional rules, each loaded from an XML file in the logreaderxml folder under the
 * working directory. prepareModel and prepareCondModel read a file into a row vector, and setModel
 * and setCondModel push that vector into the matching table model. Clicking a row or New opens a
 * popup with the shared vector and a row index, and disables the frame. The popup hands a vector
 * back through changeVector or changeVectorCond, which refreshes the table and enables the frame
 * again. Save passes the current vector to a writer for its file, and Cancel reloads it from disk.
 */
package setup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/*
 * Menüpont: Colorálás beállítás
 */
public class SetupFrame extends JFrame {
    
    //szinezés jellemzők
    ColorXMLFile cxml;
    //feltételes colorálás jellemzők
    ColorXMLCondFile cxmlCond;
    
    /**
     * Paths are rebuilt on every load: path and condPath name the two files, pathDir names the
     * folder that holds both, and the Save handlers pass them on.
     */
    String path;
    String pathDir;
    String condPath;
    
    /**
     * At most one popup of each kind is open at a time, because the handlers below create a new
     * one only when this field is null or its window is no longer visible.
     */
    PopupWindow popupWindow = null;
    PopupWindowCond popupWindowCond = null;
    
    /**
     * Row vectors for the two tables. DefaultTableModel.setDataVector keeps the vector it is
     * given, so after setModel or setCondModel the table model and the popups work on the same
     * list of rows.
     */
    Vector dataVector = null;
    Vector dataVectorCond = null;
    
    public SetupFrame() {
        initComponents();
    }
    
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jPanelSzinezés = new JPanel();
        jScrollPaneSzinezés = new JScrollPane();
        
        modelInit();
        // Cells are never editable, so a click only selects a row, and the mouse listener below is
        // the one route to changing it, through the popup.
        tableSzinezés = new JTable (model) {
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex) {
                return false;   //Disallow the editing of any cell
            }
        };
        jButtonNew = new JButton();
        jButtonSave = new JButton();
        jButtonCancel = new JButton();
        jPanelCond = new JPanel();
        jScrollPaneCond = new JScrollPane();
        
        modelInitCond();
        jTableCond = new JTable (modelCond) {
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex) {
                return false;   //Disallow the editing of any cell
            }
        };
        jButtonNew2 = new JButton();
        jButtonSave2 = new JButton();
        jButtonCancel2 = new JButton();

        // Closing is routed through windowClose, so the frame can refuse to close while the colour
        // popup is open.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // The image name has no leading slash, so it is resolved relative to the setup package on
        // the class path.
        setIconImage(Toolkit.getDefaultToolkit().getImage(SetupFrame.class.getResource("images/log-icon16.png")));
        setResizable(false);
        addWindowListener(new WindowAdapter() { 
            @Override
            public void windowClosing(WindowEvent evt) {
                windowClose(evt);
            }
        });
        
        // Szín táblázat inic:
        // ---------------------------------------------------------------------------------//
        Font font = new Font("Tahoma", Font.PLAIN, 18);
        // Both tables share this font, background and grid colour, and a row height of 24 leaves
        // room for the 18-point font.
        Color background = new Color (0xCC, 0xCC, 0xCC);
        tableSzinezés.setBackground(background); 
        tableSzinezés.setFont(font);
        Color gridColor =  new Color(0x24, 0x24, 0xB0);
        tableSzinezés.setGridColor(gridColor);
        tableSzinezés.setRowHeight(24);
        
        //oszlopok átrendezésének tiltása
        tableSzinezés.getTableHeader().setReorderingAllowed(false);
        
        //táblázat egérkattintás esemény
        tableSzinezés.addMouseListener(new MouseAdapter() { 
        // Swing selects the row on press, and a click event comes after that, so the handler reads
        // the row that has just been selected.
        public void mouseClicked(MouseEvent evt) {
            tableSzinezésMouseClicked(evt);
            }
        });
        
        jScrollPaneSzinezés.setViewportView(tableSzinezés);

        JTableHeader header = tableSzinezés.getTableHeader();
        header.setFont(font);
        header.setBackground (Color.GRAY);
        header.setForeground (Color.black);
        
        // The table is filled only after the scroll pane holds it, because setModel resets that
        // scroll pane's vertical bar.
        prepareModel();
        setModel();
        
        // ---------------------------------------------------------------------------------//
        
        jButtonNew.setText("New");
        jButtonNew.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonNewActionPerformed(evt);
            }
        });
        
        jButtonSave.setText("Save");
        jButtonSave.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        GroupLayout jPanelSzinezésLayout = new GroupLayout(jPanelSzinezés);
        jPanelSzinezés.setLayout(jPanelSzinezésLayout);
        // New sits on the left, and the stretchable gap, 228 pixels preferred, pushes Save and
        // Cancel to the right edge.
        jPanelSzinezésLayout.setHorizontalGroup(
            jPanelSzinezésLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelSzinezésLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonNew)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 228, Short.MAX_VALUE)
                .addComponent(jButtonSave)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonCancel)
                .addContainerGap())
            .addGroup(jPanelSzinezésLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneSzinezés, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE))
        );
        // Two overlapping parallel groups: the scroll pane ends 93 pixels above the panel bottom,
        // and the buttons sit 31 pixels above it, inside that reserved strip.
        jPanelSzinezésLayout.setVerticalGroup(
            jPanelSzinezésLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSzinezésLayout.createSequentialGroup()
                .addContainerGap(199, Short.MAX_VALUE)
                .addGroup(jPanelSzinezésLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonNew)
                    .addComponent(jButtonSave)
                    .addComponent(jButtonCancel))
                    .addGap(31, 31, 31))
            .addGroup(jPanelSzinezésLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelSzinezésLayout.createSequentialGroup()
                .addComponent(jScrollPaneSzinezés, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                        .addGap(93, 93, 93)))
        );

        jTabbedPane1.addTab("Szinezés", jPanelSzinezés);

        // ---------------------------------------------------------------------------------//
        
        jTableCond.setBackground(background);
        jTableCond.setFont(font);
        jTableCond.setGridColor(gridColor);
        jTableCond.setRowHeight(24);
        
        //táblázat egérkattintás esemény
        jTableCond.addMouseListener(new MouseAdapter() { 
        public void mouseClicked(MouseEvent evt) {
            jTableCondMouseClicked(evt);
            }
        });
        
        //oszlopok átrendezésének tiltása
        jTableCond.getTableHeader().setReorderingAllowed(false);
        
        jScrollPaneCond.setViewportView(jTableCond);

        JTableHeader headerCond = jTableCond.getTableHeader();
        headerCond.setFont(font);
        headerCond.setBackground (Color.GRAY);
        headerCond.setForeground (Color.black);
        
        // Loaded the same way as the first table, but from conditionalcolor.xml.
        prepareCondModel();
        setCondModel();
        
        // ---------------------------------------------------------------------------------//

        jButtonNew2.setText("New");
        jButtonNew2.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonNew2ActionPerformed(evt);
            }
        });

        jButtonSave2.setText("Save");
        jButtonSave2.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonSave2ActionPerformed(evt);
            }
        });

        jButtonCancel2.setText("Cancel");
        jButtonCancel2.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancel2ActionPerformed(evt);
            }
        });
        
        GroupLayout jPanelCondLayout = new GroupLayout(jPanelCond);
        jPanelCond.setLayout(jPanelCondLayout);
        // Unlike the first tab, the scroll pane spans the full width directly, and the button row
        // is a separate sequential group.
        jPanelCondLayout.setHorizontalGroup(
            jPanelCondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneCond, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
            .addGroup(jPanelCondLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonNew2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 232, Short.MAX_VALUE)
                .addComponent(jButtonSave2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonCancel2)
                .addContainerGap())
        );
        jPanelCondLayout.setVerticalGroup(
            jPanelCondLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelCondLayout.createSequentialGroup()
                .addComponent(jScrollPaneCond, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                .addGap(37, 37, 37)
                .addGroup(jPanelCondLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonNew2)
                    .addComponent(jButtonCancel2)
                    .addComponent(jButtonSave2))
                .addGap(33, 33, 33))
        );

        jTabbedPane1.addTab("Feltételes színezés", jPanelCond);

        // ---------------------------------------------------------------------------------//

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
        );

        // pack sizes the frame from the preferred sizes in the layouts, about 438 by 281 for the
        // tab pane.
        pack();
    }

    private void tableSzinezésMouseClicked(MouseEvent evt) {
        // getSelectedRow returns -1 when no row is selected, and that value is passed to the popup
        // unchanged.
        int viewRow = tableSzinezés.getSelectedRow();
        if (popupWindow == null || ! popupWindow.isVisible()) {
            popupWindow = new PopupWindow(dataVector, viewRow, this);
            popupWindow.setVisible(true);
            // The frame stays disabled until the popup hands back its vector through changeVector,
            // which enables it again. The popup makes that call on OK, on Cancel and on close.
            setEnabled (false);
        }
    }
    
    private void windowClose(WindowEvent evt) {
        // While the color popup is visible, closing the frame is ignored. The default close
        // operation set above is DO_NOTHING_ON_CLOSE, so this method alone decides.
        if (popupWindow == null || ! popupWindow.isVisible()) {
            dispose();
        }
    }
    
    // gombok, ablakkezelés
    
    private void jButtonCancelActionPerformed(ActionEvent evt) {
        // Re-reads colors.xml into a fresh vector, so any change not yet saved is dropped from the
        // table.
        prepareModel();
        setModel();
    }

    private void jButtonSaveActionPerformed(ActionEvent evt) {
        // The writer object is not kept. It receives the folder, the file path and the rows as
        // they stand in memory.
        new WriteXMLFile(pathDir, path, dataVector);
    }

    private void jButtonNewActionPerformed(ActionEvent evt) {
        if (popupWindow == null || ! popupWindow.isVisible()) {
            // The index equals the current row count, one past the last row. With 3 rows the popup
            // gets index 3, which no existing row has.
            popupWindow = new PopupWindow(dataVector, dataVector.size(), this);
            popupWindow.setVisible(true);
            setEnabled (false);
        }
    }

    private void jTableCondMouseClicked(MouseEvent evt) {
        // Same flow as the colour table, but with popupWindowCond and the changeVectorCond
        // callback.
        int viewRowCond = jTableCond.getSelectedRow();
        if (popupWindowCond == null || ! popupWindowCond.isVisible()) {
            popupWindowCond = new PopupWindowCond(dataVectorCond, viewRowCond, this);
            popupWindowCond.setVisible(true);
            setEnabled (false);
        }
    }

    private void jButtonNew2ActionPerformed(ActionEvent evt) {
        if (popupWindowCond == null || ! popupWindowCond.isVisible()) {
            // As with New on the first tab, the index is the row count, one past the last
            // conditional row.
            popupWindowCond = new PopupWindowCond(dataVectorCond, dataVectorCond.size(), this);
            popupWindowCond.setVisible(true);
            setEnabled (false);
        }
    }

    private void jButtonSave2ActionPerformed(ActionEvent evt) {
        // Writes the conditional rows to conditionalcolor.xml in the same folder.
        new WriteXMLFileCond(pathDir, condPath, dataVectorCond);
    }

    private void jButtonCancel2ActionPerformed(ActionEvent evt) {
        // Discards unsaved conditional changes by reloading the file.
        prepareCondModel();
        setCondModel();
    }

    /**
     * Callback used by PopupWindow: stores the returned vector, redisplays it and ends the
     * disabled state set when the popup opened.
     */
    public void changeVector(Vector v) {
        this.dataVector = v;
        setModel();
        setEnabled (true);
    }
    
    /**
     * Callback used by PopupWindowCond, with the same steps for the conditional table.
     */
    public void changeVectorCond(Vector v) {
        this.dataVectorCond = v;
        setCondModel();
        setEnabled (true);
    }
    
    public static void main(String args[]) {
        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new SetupFrame().setVisible(true);
            }
        });
    }
    
    /**
     * Sizes the frame to the full screen width and the screen height minus 30 pixels, with 800 by
     * 600 as both the preferred and the minimum size. For example, a 1920 by 1080 screen gives a
     * 1920 by 1050 frame.
     */
    public void setMaxSize () {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        setPreferredSize(new Dimension (800, 600));
        int frameWidth = screenSize.width;
        int frameHeight = screenSize.height - 30;
        setSize( new Dimension (frameWidth, frameHeight) );
        setMinimumSize(new Dimension(800, 600));
    }
    
    /**
     * Creates an empty model whose five column names setModel later reads back as the header
     * vector.
     */
    private void modelInit () {
        String[] columnNames = {
            "Sorszám",
            "Oszlop",
            "Szöveg",
            "háttérszín",
            "betűszín"
        };

        Object[][] data = new Object[0][];
        model = new DefaultTableModel (data, columnNames);

        //set to null
        data = null; columnNames = null;
    }
    
    /**
     * Ten columns: the condition column, the condition and the value, followed by the colours used
     * when the condition holds and when it does not.
     */
    private void modelInitCond () {
        String[] columnNamesCond = {
            "Sorszám",
            "Oszlop",
            "Szöveg",
            "Feltétel oszlop",
            "Feltétel",
            "Érték",
            "háttérszín if",
            "betűszín if",
            "háttérszín else",
            "betűszín else"
        };

        Object[][] dataCond = new Object[0][];
        modelCond = new DefaultTableModel (dataCond, columnNamesCond);
        
        //set to null
        dataCond = null; columnNamesCond = null;
    }
    
    /**
     * Builds the path from the user.dir property, so a working directory D gives
     * D/logreaderxml/colors.xml on a system that uses / as separator. It then replaces dataVector
     * with the rows that ColorXMLFile returns.
     */
    public void prepareModel() {
        //colorXML inic
        String separator = System.getProperty("file.separator");
        pathDir = System.getProperty("user.dir") + separator + "logreaderxml";
        path = pathDir + separator + "colors.xml";

        cxml = new ColorXMLFile(path);
        this.dataVector = cxml.getObjects();
    }
    
    /**
     * Rewrites pathDir with the same value as prepareModel, then loads conditionalcolor.xml into
     * dataVectorCond.
     */
    public  void prepareCondModel() {
        // ColorXMLCond inic
        String separator = System.getProperty("file.separator");
        pathDir = System.getProperty("user.dir") + separator + "logreaderxml";
        condPath = pathDir + separator + "conditionalcolor.xml";
        
        cxmlCond = new ColorXMLCondFile(condPath);
        this.dataVectorCond = cxmlCond.getObjects();
    }
    
    /**
     * setDataVector takes the column identifiers together with the rows, so the header vector is
     * rebuilt from the model's own column names each time. The data vector is passed in whether or
     * not it is null.
     */
    public void setModel() {
        Vector col = new Vector(model.getColumnCount());

        if (dataVector != null) {

            for (int i=0; i<model.getColumnCount(); i++) {
                col.add(i,model.getColumnName(i));
            }

            model.setDataVector(dataVector, col);
        } else {
            for (int i=0; i<model.getColumnCount(); i++) {
                col.add(i,model.getColumnName(i));
            }

            model.setDataVector(dataVector, col);
        }

        // Scrolls back to the top after each reload or popup return.
        jScrollPaneSzinezés.getVerticalScrollBar().setValue(0);

        col = null;
    }
    
    public void setCondModel() {
        // Same steps as setModel, applied to the conditional model and its scroll pane.
        Vector colCond = new Vector(modelCond.getColumnCount());
        
        if (dataVectorCond != null) {

            for (int i=0; i<modelCond.getColumnCount(); i++) {
                colCond.add(i,modelCond.getColumnName(i));
            }

            modelCond.setDataVector(dataVectorCond, colCond);
        } else {
            for (int i=0; i<modelCond.getColumnCount(); i++) {
                colCond.add(i,modelCond.getColumnName(i));
            }

            modelCond.setDataVector(dataVectorCond, colCond);
        }

        jScrollPaneCond.getVerticalScrollBar().setValue(0);

        colCond = null;
    }
    
    private JButton jButtonCancel;
    private JButton jButtonCancel2;
    private JButton jButtonNew;
    private JButton jButtonNew2;
    private JButton jButtonSave;
    private JButton jButtonSave2;
    private JPanel jPanelCond;
    private JPanel jPanelSzinezés;
    private JScrollPane jScrollPaneCond;
    private JScrollPane jScrollPaneSzinezés;
    private JTabbedPane jTabbedPane1;
    private JTable jTableCond;
    /**
     * Package-visible table models, created in modelInit and modelInitCond before their tables are
     * built around them.
     */
    DefaultTableModel modelCond;
    DefaultTableModel model;
    private JTable tableSzinezés;
}
