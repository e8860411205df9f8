package server.level;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import server.utils.Point;

/**
 * What a cell of the level holds. The environment keeps its cell; the display moves its drawing
 * from one cell to the next.
 */
public abstract class GridEntity {
    final char symbol;
    Point cell;

    /* The cell it was drawn at after its last finished move; -1 before it is first drawn */
    private float fromRow = -1;
    private float fromColumn;

    /* Where it is drawn now, in cells, and the size of a cell */
    float drawnRow;
    float drawnColumn;
    float drawnScale;

    GridEntity(char symbol) {
        this.symbol = symbol;
    }

    /**
     * Places the drawing between the cell of the last finished move and (row, column).
     *
     * @param progress how far the move has come, 1 finishes it
     * @return the area that changed, or null when nothing changed
     */
    public DirtyRectangle move(int row, int column, float scale, float progress) {
        if (fromRow < 0) {
            fromRow = row;
            fromColumn = column;
        }
        float newRow = fromRow + (row - fromRow) * progress;
        float newColumn = fromColumn + (column - fromColumn) * progress;
        if (progress >= 1) {
            fromRow = row;
            fromColumn = column;
        }
        if (newRow == drawnRow && newColumn == drawnColumn && scale == drawnScale)
            return null;
        DirtyRectangle dirty = new DirtyRectangle(drawnColumn * drawnScale, drawnRow * drawnScale, drawnScale, drawnScale);
        dirty.add(new Rectangle2D.Float(newColumn * scale, newRow * scale, scale, scale));
        drawnRow = newRow;
        drawnColumn = newColumn;
        drawnScale = scale;
        return dirty;
    }

    public void draw(Graphics2D g) {
        drawAt(g, drawnRow, drawnColumn, drawnScale);
    }

    public abstract void drawAt(Graphics2D g, float row, float column, float scale);

    /**
     * Fills the shape and writes the symbol in the middle of the cell.
     */
    void drawSymbol(Graphics2D g, Shape shape, Color color, float row, float column, float scale) {
        g.setColor(color);
        g.fill(shape);
        drawCharacter(g, symbol, row, column, scale);
    }

    static void drawCharacter(Graphics2D g, char c, float row, float column, float scale) {
        g.setColor(Color.black);
        g.setFont(g.getFont().deriveFont(Font.BOLD, scale / 2));
        String s = String.valueOf(c);
        float width = g.getFontMetrics().stringWidth(s);
        g.drawString(s, (column + 0.5f) * scale - width / 2, (row + 0.68f) * scale);
    }
}
