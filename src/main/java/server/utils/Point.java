/*
 * An immutable cell with value equality, used as a set and map key; hash 31*x+y lets (1,0) and
 * (0,31) collide, and equals separates them.
 */
package server.utils;

/**
 * A cell of the level: column x, row y.
 */
public class Point {
    private final int x;
    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }
}
