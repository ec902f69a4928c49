/*
 * Swing window whose button loads an image, turns each non-black pixel into a copy of the tile
 * mapped to its colour, links tiles to their upper and left neighbours, and writes the rows into a
 * text area. Cancelling the file dialog closes the window instead.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileSystemView;

public class Window extends JFrame {

    private static final long serialVersionUID = -8255319694373975038L;

    /**
     * Keys are 24-bit RGB values with no alpha. Values are templates that are copied with _new per
     * pixel, so each tile gets its own connection list.
     */
    private static final HashMap<Long, Cell> colorMap = new HashMap<Long, Cell>() {

        private static final long serialVersionUID = -6947532746333818208L;

        {
            put(0x0000AAL, new Cell("NOT_SEA"));
            put(0x00AA00L, new Cell("FOREST"));
            put(0x00AAAAL, new Cell("SWAMP"));
            put(0xFF5555L, new Cell("MOUNT"));
            put(0xFF55FFL, new Cell("MOUNTAIN"));
            put(0xAA5500L, new Cell("CROPS"));
            put(0xAAAAAAL, new Cell("ICE"));

            put(0x5555FFL, new Cell("RIVER"));
            put(0x55FF55L, new NoRiverCell("NO_RIVER"));
            put(0x55FFFFL, new Cell("WATERFOREST"));

            put(0xFFFF55L, new Cell("BIG_CROPS"));
            put(0xFFFFFFL, new Cell("SNOW"));
        }
    };

    public Window() {
        JPanel panel = new JPanel(new FlowLayout());

        JButton button = new JButton("LoadAndGen");

        JTextArea result = new JTextArea(10, 60);

        panel.add(button);
        panel.add(result);

        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser jfc = new JFileChooser(FileSystemView.getFileSystemView().getHomeDirectory());
                File selectedFile = null;

                int returnValue = jfc.showOpenDialog(null);

                if (returnValue == JFileChooser.APPROVE_OPTION) {
                    selectedFile = jfc.getSelectedFile();
                } else if (returnValue == JFileChooser.CANCEL_OPTION) {
                    // Cancel disposes the whole frame, not just the load attempt.
                    dispose();
                    return;
                }

                try {
                    BufferedImage map = ImageIO.read(selectedFile);
                    if (map == null) {
                        throw new IOException("Not a readable image: " + selectedFile);
                    }

                    ArrayList<ArrayList<Cell>> cells = new ArrayList<>();

                    for (int y = 0; y < map.getHeight(); y++) {
                        ArrayList<Cell> row = new ArrayList<>();
                        for (int x = 0; x < map.getWidth(); x++) {
                            long val = map.getRGB(x, y);
                            // drop the alpha bits so the value matches the RGB keys
                            val = val & 0x00FFFFFF;
                            // Black pixels add no tile, so later tiles in that row move one index
                            // left and rows can differ in length.
                            if (val != 0) {
                                row.add(colorMap.get(val)._new());
                            }
                        }
                        cells.add(row);
                    }

                    // Linking runs as a second pass because each cell needs the finished row above
                    // it.
                    for (int row = 0; row < cells.size(); row++) {
                        ArrayList<Cell> currentRow = cells.get(row);
                        if (currentRow.size() == 0) {
                            continue;
                        }
                        for (int i = 0; i < currentRow.size(); i++) {
                            Cell actual = currentRow.get(i);
                            // The upper neighbour is found by list index, not pixel x. It is null
                            // on the first row or when the row above is shorter; with 3 cells
                            // above, i = 3 gets null. The left neighbour is null at i = 0.
                            actual.relations(row == 0 || i >= cells.get(row - 1).size() ? null : cells.get(row - 1).get(i), i == 0 ? null : currentRow.get(i - 1));
                        }
                    }

                    // Each non-empty row prints as {A + UP, B + NONE},\n, in list order.
                    String output = "";
                    for (ArrayList<Cell> row : cells) {
                        if (row.size() == 0) {
                            continue;
                        }
                        output += "{";
                        ArrayList<String> temp = new ArrayList<>();
                        row.forEach(v -> temp.add(v.toString()));
                        output += String.join(", ", temp) + "},\n";
                    }
                    result.setText(output);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    result.setText(ex.getMessage());
                }
            }

        });

        this.setMinimumSize(new Dimension(1000, 250));
        this.setLocationRelativeTo(null);
        // Closing disposes only this frame.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setContentPane(panel);
        // Shown last, after the content pane is set, so the first paint has the button and text
        // area.
        this.setVisible(true);
    }

    /**
     * The constructor builds and shows the frame itself.
     */
    public static void main(String[] args) {
        new Window();
    }
}
