/*
 * Drives the Window GUI from the test thread: it calls main, clicks the first button found, waits
 * for another showing window holding a file chooser, then picks a file or cancels in a task on the
 * event thread. Results are read by polling the window's text area, because the work runs on the
 * event thread and the test cannot wait on it directly. The tests check the text produced for a
 * small PNG map, the message for a non-image file, and that cancelling disposes the window. After
 * each test, any still-displayable Window frames are disposed.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WindowTest {

    /**
     * Opaque ARGB pixel values, alpha FF, used to paint the test map.
     */
    private static final int K = 0xFF000000, F = 0xFF00AA00, S = 0xFF0000AA, N = 0xFF55FF55;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeAll() {
        // Only open windows of ours: Swing disposes the chooser's shared owner frame itself, and a
        // dispose from here can wait forever on an event thread that is shutting down meanwhile.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof Window && frame.isDisplayable()) {
                frame.dispose();
            }
        }
    }

    @Test
    public void loadAndGenPrintsEveryNonEmptyRowWithItsConnections() throws Exception {
        // A transparent and black first row, so row 1 has no cell above; row 2 is longer than row 1.
        int[][] pixels = { { 0, K, K, K }, { F, K, F, N }, { F, F, S, F } };
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 4; x++) {
                // Pixels are indexed [y][x], so each inner array becomes one image row.
                image.setRGB(x, y, pixels[y][x]);
            }
        }
        File map = folder.newFile("map.png");
        ImageIO.write(image, "png", map);

        // One line per row that produces output, with comma-separated entries in braces; the first
        // pixel row contributes no line.
        assertEquals("{FOREST + RIGHT + DOWN, FOREST + LEFT + DOWN, RIVER + NONE},\n"
                + "{FOREST + UP + RIGHT, FOREST + UP + LEFT, NOT_SEA + UP + LEFT + RIGHT, FOREST + NONE},\n",
                loadAndGen(map));
    }

    @Test
    public void loadAndGenReportsAFileThatIsNotAnImage() throws Exception {
        File notes = folder.newFile("notes.txt");
        Files.writeString(notes.toPath(), "not a map");

        // The message ends with the file's toString, which here is its full temporary path.
        assertEquals("Not a readable image: " + notes, loadAndGen(notes));
    }

    @Test
    public void cancelClosesTheWindow() throws Exception {
        Window window = openWindow();
        // The text area starts empty, so the loads can wait for any non-empty text.
        assertEquals("", find(window, JTextArea.class).getText());
        JFileChooser chooser = clickAndFindChooser(window);
        SwingUtilities.invokeAndWait(chooser::cancelSelection);
        await(() -> !window.isDisplayable());
    }

    /**
     * The window is looked up right after main returns, so it must already be showing by then or
     * the test fails here.
     */
    private static Window openWindow() throws Exception {
        Window.main(new String[0]);
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof Window && frame.isShowing()) {
                return (Window) frame;
            }
        }
        throw new AssertionError("no window is showing");
    }

    private static String loadAndGen(File file) throws Exception {
        Window window = openWindow();
        JFileChooser chooser = clickAndFindChooser(window);
        // Selecting and approving run in one event-thread task, so the chooser already holds the
        // file when approval is handled.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        JTextArea result = find(window, JTextArea.class);
        // Stops on any output, whether map text or an error message.
        await(() -> !result.getText().isEmpty());
        return result.getText();
    }

    private static JFileChooser clickAndFindChooser(Window window) throws Exception {
        JButton button = find(window, JButton.class);
        assertEquals("LoadAndGen", button.getText());
        // The click is queued with invokeLater so this thread stays free to poll for the chooser.
        SwingUtilities.invokeLater(button::doClick);
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final.
        JFileChooser[] chooser = new JFileChooser[1];
        await(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // Any showing window other than the main one is searched; the null check keeps the
                // first chooser found, and a window without one leaves polling to continue.
                if (chooser[0] == null && w != window && w.isShowing()) {
                    chooser[0] = find(w, JFileChooser.class);
                }
            }
            return chooser[0] != null;
        });
        return chooser[0];
    }

    /**
     * Depth-first search that checks the component itself before its children; returns null when
     * nothing matches.
     */
    private static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls every 50 ms on the calling thread and fails after about 10 seconds.
     */
    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
