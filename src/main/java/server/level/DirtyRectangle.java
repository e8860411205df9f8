package server.level;

import java.awt.geom.Rectangle2D;

/**
 * An area of the screen whose drawing has changed.
 */
public class DirtyRectangle extends Rectangle2D.Float {
    public DirtyRectangle(float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}
