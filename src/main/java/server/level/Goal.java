package server.level;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

import server.utils.Point;

/**
 * The goal of the items of one letter, at one cell.
 */
public class Goal {
    final char letter;
    final Point cell;

    public Goal(char letter, Point cell) {
        this.letter = letter;
        this.cell = cell;
    }

    /**
     * Marks the goal's cell, filled when one of the items is drawn on it.
     */
    public void draw(Graphics2D g, float scale, Collection<Item> items) {
        float x = cell.getX() * scale;
        float y = cell.getY() * scale;
        g.setColor(Color.green.darker());
        if (items.stream().anyMatch(item -> item.drawnColumn == cell.getX() && item.drawnRow == cell.getY())) {
            g.fill(new Rectangle2D.Float(x, y, scale, scale));
        } else {
            g.draw(new Rectangle2D.Float(x + scale / 10, y + scale / 10, scale * 0.8f, scale * 0.8f));
            GridEntity.drawCharacter(g, Character.toLowerCase(letter), cell.getY(), cell.getX(), scale);
        }
    }
}
