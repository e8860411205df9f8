package server.level;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * An agent, named by its number.
 */
public class Agent extends GridEntity {
    /* The item it pushed in the last turn, or null */
    Item pushed;

    public Agent(int number) {
        super((char) ('0' + number));
    }

    @Override
    public void drawAt(Graphics2D g, float row, float column, float scale) {
        drawSymbol(g, new Ellipse2D.Float((column + 0.1f) * scale, (row + 0.1f) * scale,
                0.8f * scale, 0.8f * scale), Color.cyan, row, column, scale);
    }

    /**
     * Draws a thick line from the agent to the item that it pushed in the last turn.
     */
    public void drawArm(Graphics2D g) {
        if (pushed == null)
            return;
        g.setColor(Color.blue);
        g.setStroke(new BasicStroke(drawnScale / 8));
        g.draw(new Line2D.Float((drawnColumn + 0.5f) * drawnScale, (drawnRow + 0.5f) * drawnScale,
                (pushed.drawnColumn + 0.5f) * drawnScale, (pushed.drawnRow + 0.5f) * drawnScale));
    }
}
