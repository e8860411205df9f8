/*
 * Parsed from '+', it blocks agents and pushed items, bounds the reachable cells, and is drawn as
 * a dark-gray filled cell.
 */
package server.level;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A wall.
 */
public class GridEntityImpl extends GridEntity {
    public GridEntityImpl() {
        super('+');
    }

    @Override
    public void drawAt(Graphics2D g, float row, float column, float scale) {
        g.setColor(Color.darkGray);
        g.fill(new Rectangle2D.Float(column * scale, row * scale, scale, scale));
    }
}
