package server.level;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import server.utils.Point;

/**
 * The grid of a level file, one line a row: '+' a wall, a digit an agent, a capital letter an item,
 * a small letter the goal of the items of that letter, anything else a free cell.
 */
public class Level {
    private final GridEntity[][] grid;
    private final Set<Point> reachables = new HashSet<>();
    /* The goals, keyed by the items' letter */
    final Map<Character, Set<Goal>> goals = new TreeMap<>();

    public Level(File file) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath());
        grid = new GridEntity[lines.size()][];
        Deque<Point> todo = new ArrayDeque<>();
        for (int row = 0; row < grid.length; row++) {
            String line = lines.get(row);
            grid[row] = new GridEntity[line.length()];
            for (int column = 0; column < line.length(); column++) {
                char c = line.charAt(column);
                Point p = new Point(column, row);
                GridEntity entity = null;
                if (c == '+') {
                    entity = new GridEntityImpl();
                } else if (c >= '0' && c <= '9') {
                    entity = new Agent(c - '0');
                    todo.add(p);
                } else if (c >= 'A' && c <= 'Z') {
                    entity = new Item(c);
                } else if (c >= 'a' && c <= 'z') {
                    char letter = Character.toUpperCase(c);
                    goals.computeIfAbsent(letter, k -> new HashSet<>()).add(new Goal(letter, p));
                }
                if (entity != null)
                    entity.cell = p;
                grid[row][column] = entity;
            }
        }
        // The cells reachable from the agents' starting cells through cells that are not walls
        while (!todo.isEmpty()) {
            Point p = todo.poll();
            if (inside(p) && !(at(p) instanceof GridEntityImpl) && reachables.add(p)) {
                todo.add(new Point(p.getX() + 1, p.getY()));
                todo.add(new Point(p.getX() - 1, p.getY()));
                todo.add(new Point(p.getX(), p.getY() + 1));
                todo.add(new Point(p.getX(), p.getY() - 1));
            }
        }
    }

    boolean inside(Point p) {
        return p.getY() >= 0 && p.getY() < grid.length && p.getX() >= 0 && p.getX() < grid[p.getY()].length;
    }

    GridEntity at(Point p) {
        return grid[p.getY()][p.getX()];
    }

    public int getWidth() {
        int width = 0;
        for (GridEntity[] row : grid)
            width = Math.max(width, row.length);
        return width;
    }

    public int getGridRowCount() {
        return grid.length;
    }

    public GridEntity[] getGridRow(int row) {
        return grid[row];
    }

    public Set<Point> getReachables() {
        return reachables;
    }

    Goal goalAt(Point p) {
        for (Set<Goal> set : goals.values())
            for (Goal goal : set)
                if (goal.cell.equals(p))
                    return goal;
        return null;
    }

    /**
     * @return the current state in the form of the level file, a line a row
     */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (int row = 0; row < grid.length; row++) {
            for (int column = 0; column < grid[row].length; column++) {
                GridEntity entity = grid[row][column];
                Goal goal = goalAt(new Point(column, row));
                s.append(entity != null ? entity.symbol : goal != null ? Character.toLowerCase(goal.letter) : ' ');
            }
            s.append('\n');
        }
        return s.toString();
    }
}
