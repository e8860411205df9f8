package server.level;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

/**
 * An item, named by its letter; it covers the goals of that letter.
 */
public class Item extends GridEntity {
    public Item(char letter) {
        super(letter);
    }

    @Override
    public void drawAt(Graphics2D g, float row, float column, float scale) {
        drawSymbol(g, new RoundRectangle2D.Float((column + 0.1f) * scale, (row + 0.1f) * scale,
                0.8f * scale, 0.8f * scale, scale / 4, scale / 4), Color.orange, row, column, scale);
    }
}
