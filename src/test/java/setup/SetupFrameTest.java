/*
 * Exercises SetupFrame end to end through its Swing components. Before each test, user.dir points
 * at a fresh temporary directory holding both rule files under logreaderxml, where the frame is
 * expected to find them. A test opens a frame and acts only by clicking rows and buttons found by
 * type and text. Bodies run on the event dispatch thread through onEdt, which rethrows their
 * failures. Parameterized tests run once per tab, and FILES, XML and ROWS are all indexed by that
 * tab number.
 */
package setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/*
 * Drives a real SetupFrame in a temporary working directory; tab 0 is "Szinezés", tab 1 is
 * "Feltételes színezés". Needs a display (Xvfb).
 */
class SetupFrameTest {

    static final String[] FILES = {"colors.xml", "conditionalcolor.xml"};
    /**
     * The second rule has an empty szoveg attribute, which must come back as an empty string.
     */
    static final String[] XML = {
        "<colors><color sorszam=\"1\" oszlop=\"3\" szoveg=\"ERROR\" hatterszin=\"#FF0000\" betuszin=\"#FFFFFF\"/></colors>",
        "<conditionalcolors><condcolor sorszam=\"1\" oszlop=\"2\" szoveg=\"\" feltetelOszlop=\"4\" feltetel=\"=\""
            + " ertek=\"WARN\" hatterszinIf=\"#FFFF00\" betuszinIf=\"#000000\" hatterszinElse=\"#FFFFFF\""
            + " betuszinElse=\"#000000\"/></conditionalcolors>"};
    /**
     * ROWS.get(tab) is the row the table should show for XML[tab], with columns in the order of
     * the reader's attribute array.
     */
    static final List<List<String>> ROWS = List.of(
        List.of("1", "3", "ERROR", "#FF0000", "#FFFFFF"),
        List.of("1", "2", "", "4", "=", "WARN", "#FFFF00", "#000000", "#FFFFFF", "#000000"));

    @TempDir
    Path dir;
    /**
     * This is read when the test instance is created, before writeFiles changes it, so
     * closeWindows can restore it.
     */
    String userDir = System.getProperty("user.dir");
    SetupFrame frame;

    @BeforeEach
    void writeFiles() throws Exception {
        System.setProperty("user.dir", dir.toString());
        Files.createDirectories(dir.resolve("logreaderxml"));
        for (int tab=0; tab<2; tab++) {
            Files.writeString(dir.resolve("logreaderxml").resolve(FILES[tab]), XML[tab]);
        }
    }

    @AfterEach
    void closeWindows() throws Exception {
        // Popups are disposed too, so windows left by one test do not appear in the next test's
        // lookups.
        onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        System.setProperty("user.dir", userDir);
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void loadShowsTheFileRows(int tab) throws Exception {
        onEdt(() -> {
            open();
            // Vector is a List, so equals compares the model rows element by element with these
            // immutable lists.
            assertEquals(List.of(ROWS.get(tab)), rows(tab));
        });
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void clickOnARowEditsIt(int tab) throws Exception {
        onEdt(() -> {
            open();
            click(tab, 0);
            // The frame stays disabled while the popup is open.
            assertFalse(frame.isEnabled());
            List<JTextField> fields = find(popup(tab), JTextField.class);
            assertEquals(ROWS.get(tab), fields.stream().map(JTextField::getText).toList());
            // Index 1 is the oszlop column in both files.
            fields.get(1).setText("7");
            button(popup(tab), "OK").doClick();
            assertEquals("7", rows(tab).get(0).get(1));
            assertTrue(frame.isEnabled());
            // After OK the popup field of the frame still refers to the disposed window, which is
            // no longer visible.
            assertFalse(popup(tab).isVisible());
        });
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void newAppendsARow(int tab) throws Exception {
        onEdt(() -> {
            open();
            button(tab(tab), "New").doClick();
            List<JTextField> fields = find(popup(tab), JTextField.class);
            assertTrue(fields.stream().allMatch(field -> field.getText().isEmpty()));
            fields.forEach(field -> field.setText("n"));
            button(popup(tab), "OK").doClick();
            assertEquals(2, rows(tab).size());
            // Each field's "n" must land in the appended row, so the count equals the number of
            // fields.
            assertEquals(fields.size(), rows(tab).get(1).stream().filter("n"::equals).count());
            assertTrue(frame.isEnabled());
        });
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void popupCancelAndCloseChangeNothing(int tab) throws Exception {
        onEdt(() -> {
            open();
            click(tab, 0);
            find(popup(tab), JTextField.class).get(0).setText("9");
            button(popup(tab), "Cancel").doClick();
            assertTrue(frame.isEnabled());
            button(tab(tab), "New").doClick();
            // Dispatching WINDOW_CLOSING reaches the popup's window listener the same way the
            // title bar close button would.
            popup(tab).dispatchEvent(new WindowEvent(popup(tab), WindowEvent.WINDOW_CLOSING));
            assertFalse(popup(tab).isVisible());
            assertTrue(frame.isEnabled());
            // Neither the edited text nor the abandoned New popup changed the table.
            assertEquals(List.of(ROWS.get(tab)), rows(tab));
        });
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void saveWritesTheRowsThatARestartReads(int tab) throws Exception {
        // The whole directory is removed so that Save must create logreaderxml itself.
        Files.delete(dir.resolve("logreaderxml").resolve(FILES[0]));
        Files.delete(dir.resolve("logreaderxml").resolve(FILES[1]));
        Files.delete(dir.resolve("logreaderxml"));
        onEdt(() -> {
            open();
            // The second text mixes a non-ASCII letter with a quote, < and &, checking both
            // escaping and UTF-8 through save and reload.
            for (String text : new String[] {"a", "ő\"<&"}) {
                button(tab(tab), "New").doClick();
                find(popup(tab), JTextField.class).forEach(field -> field.setText(text));
                button(popup(tab), "OK").doClick();
            }
            List<List<String>> saved = rows(tab);
            button(tab(tab), "Save").doClick();
            // A new frame after dispose rereads the file, so equality shows the saved file
            // round-trips.
            frame.dispose();
            open();
            assertEquals(saved, rows(tab));
        });
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1})
    void cancelRereadsTheFile(int tab) throws Exception {
        onEdt(() -> {
            open();
            click(tab, 0);
            find(popup(tab), JTextField.class).get(0).setText("9");
            button(popup(tab), "OK").doClick();
            // The tab's Cancel is expected to throw away the OK'd edit by reading the file again.
            button(tab(tab), "Cancel").doClick();
            assertEquals(List.of(ROWS.get(tab)), rows(tab));
        });
    }

    @Test
    void closeIsIgnoredWhileTheColorPopupIsOpen() throws Exception {
        onEdt(() -> {
            open();
            click(0, 0);
            // While a popup is open, closing must leave the frame displayable; after Cancel the
            // same event disposes it.
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            assertTrue(frame.isDisplayable());
            button(popup(0), "Cancel").doClick();
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            assertFalse(frame.isDisplayable());
        });
    }

    @Test
    void setMaxSizeFillsTheScreenButNotBelow800By600() throws Exception {
        onEdt(() -> {
            open();
            frame.setMaxSize();
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            // With a 1920x1080 screen the expected size is 1920x1050; a 1024x600 screen gives
            // max(1024,800)=1024 and max(570,600)=600.
            assertEquals(new Dimension(Math.max(screen.width, 800), Math.max(screen.height - 30, 600)),
                    frame.getSize());
        });
    }

    @Test
    void missingFileGivesAnEmptyTable() throws Exception {
        Files.delete(dir.resolve("logreaderxml").resolve(FILES[0]));
        onEdt(() -> {
            open();
            assertEquals(0, rows(0).size());
        });
    }

    @Test
    void malformedFileGivesAnEmptyTable() throws Exception {
        // Forty characters cut the color element mid-attribute, so parsing fails and getObjects
        // returns its empty Vector.
        Files.writeString(dir.resolve("logreaderxml").resolve(FILES[0]), XML[0].substring(0, 40));
        onEdt(() -> {
            open();
            assertEquals(0, rows(0).size());
        });
    }

    void open() {
        frame = new SetupFrame();
        frame.setVisible(true);
    }

    Container tab(int tab) {
        // Takes the first tabbed pane found; the component at a tab index is that tab's content
        // panel.
        return (Container) find(frame, JTabbedPane.class).get(0).getComponentAt(tab);
    }

    List<List<String>> rows(int tab) {
        Vector data = ((DefaultTableModel) find(tab(tab), JTable.class).get(0).getModel()).getDataVector();
        // Only the outer list is copied; the rows stay the model's own Vectors.
        return new ArrayList<>(data);
    }

    // a left click on the row, as the mouse gives it: press, release, click
    void click(int tab, int row) {
        JTable table = find(tab(tab), JTable.class).get(0);
        // The rectangle of column 0, offset by 5 pixels, puts the event inside the row's first
        // cell.
        Rectangle cell = table.getCellRect(row, 0, true);
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            // Only the press carries BUTTON1_DOWN_MASK; all three report click count 1 and are not
            // popup triggers.
            table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(),
                    id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
                    cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
        }
    }

    PopupWindow popup(int tab) {
        return tab == 0 ? frame.popupWindow : frame.popupWindowCond;
    }

    static AbstractButton button(Container container, String text) {
        // The first button with exactly this text wins; get throws if there is none, failing the
        // test.
        return find(container, AbstractButton.class).stream()
                .filter(button -> text.equals(button.getText())).findFirst().get();
    }

    /**
     * Depth-first search in component order; a component that matches is not searched further.
     */
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            } else if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    static void onEdt(Executable body) throws Exception {
        // The one-element array carries the failure out of the lambda, which cannot assign a local
        // variable.
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                body.execute();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        // Errors, including assertion failures, are rethrown unchanged so JUnit reports them as
        // is; other throwables are wrapped in an Exception.
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        } else if (failure[0] != null) {
            throw new Exception(failure[0]);
        }
    }
}
