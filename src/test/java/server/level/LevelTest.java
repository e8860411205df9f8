/*
 * Checks that Level parses a ragged grid and finds the reachable cells, and that move interpolates
 * an entity's drawing between cells and reports the changed area.
 */
package server.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.utils.Point;

public class LevelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheGridAndTheReachableCells() throws IOException {
        File file = folder.newFile();
        // Rows of 5, 6 and 4 cells; the '.' at (4,1) is free but walled off, so it is not
        // reachable, while the item and goal cells are.
        Files.writeString(file.toPath(), "+++++\n+0A+.+\n+a++\n");
        Level level = new Level(file);
        assertEquals(6, level.getWidth());
        assertEquals(3, level.getGridRowCount());
        GridEntity[] row = level.getGridRow(1);
        assertTrue(row[0] instanceof GridEntityImpl && row[1] instanceof Agent && row[2] instanceof Item);
        assertNull(row[4]);
        assertEquals(Set.of(new Point(1, 1), new Point(2, 1), new Point(1, 2)), level.getReachables());
        assertEquals("+++++\n+0A+ +\n+a++\n", level.toString());
    }

    @Test
    public void moveInterpolatesBetweenCells() {
        Item item = new Item('A');
        assertEquals(new Rectangle2D.Float(0, 0, 10, 10), item.move(0, 0, 10, 1));
        assertNull(item.move(0, 0, 10, 1));
        // Halfway from column 0 to 2 is column 1; the changed area joins the old cell (0,0,10,10)
        // with the new one (10,0,10,10).
        assertEquals(new Rectangle2D.Float(0, 0, 20, 10), item.move(0, 2, 10, 0.5f));
        assertEquals(1, item.drawnColumn, 0);
        assertEquals(new Rectangle2D.Float(10, 0, 20, 10), item.move(0, 2, 10, 1));
        assertNull(item.move(0, 2, 10, 0.5f)); // the finished move is where the next one starts
    }
}
