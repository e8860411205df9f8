/*
 * Keeps a run's grid in step with one client. The constructor collects the agents, sorted by
 * symbol, and the items, grouped by letter, marks the agents' starting cells visited and sends the
 * level text. Each update reads one line of comma-separated actions and carries them out in an
 * order drawn from the given Random. It then writes back one true or false per agent and logs both
 * lines. moveTo changes the grid and the entity's cell together, so the grid, these lists and
 * isSolved see the same positions.
 */
package server.level;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import server.ControllerProcess;
import server.logger.Logger;
import server.utils.Point;

/**
 * The state of a run: the level, the client that acts in it, and what has happened so far.
 */
public class Environment {
    private final Level level;
    private final ControllerProcess controller;
    private final Logger logger;
    private final Random random;
    private final List<Agent> agents = new ArrayList<>();
    /**
     * The lists hold the same Item objects as the grid, so they follow every push.
     */
    private final Map<Character, List<Item>> items = new HashMap<>();
    private final Set<Point> visited = new HashSet<>();
    private int numActions;

    /**
     * Reads the level and sends it to the client, followed by an empty line.
     */
    public Environment(File file, ControllerProcess controller, Logger logger, Random random) throws IOException {
        this.level = new Level(file);
        this.controller = controller;
        this.logger = logger;
        this.random = random;
        for (int row = 0; row < level.getGridRowCount(); row++) {
            for (GridEntity entity : level.getGridRow(row)) {
                if (entity instanceof Agent) {
                    agents.add((Agent) entity);
                    visited.add(entity.cell);
                } else if (entity instanceof Item) {
                    items.computeIfAbsent(entity.symbol, k -> new ArrayList<>()).add((Item) entity);
                }
            }
        }
        // Index i of an action line goes to the i-th agent in this order; with agents 0 and 2
        // only, index 1 drives agent 2.
        agents.sort(Comparator.comparing(agent -> agent.symbol));
        controller.writeLine(level.toString());
    }

    /**
     * Reads one joint action from the client, carries out the agents' actions one at a time in a
     * shuffled order, and answers whether each was carried out.
     */
    public void update() throws IOException {
        String line = controller.readLine();
        if (line == null)
            throw new IOException("The client's output ended before the level was solved");
        String[] actions = line.split(",");
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < agents.size(); i++) {
            order.add(i);
            // Cleared for every agent first, so pushed only names a push made in this turn.
            agents.get(i).pushed = null;
        }
        // The order matters: in "0 1" with E,W, whichever agent acts first takes the middle cell
        // and the other fails.
        Collections.shuffle(order, random);
        boolean[] done = new boolean[agents.size()];
        for (int i : order)
            done[i] = act(agents.get(i), i < actions.length ? actions[i] : "");
        numActions++;
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < done.length; i++)
            answer.append(i > 0 ? "," : "").append(done[i]);
        controller.writeLine(answer.toString());
        logger.log(line + " -> " + answer);
    }

    private boolean act(Agent agent, String action) {
        int dx = 0;
        int dy = 0;
        switch (action) {
            case "NoOp": return true;
            case "N": dy = -1; break;
            case "S": dy = 1; break;
            case "E": dx = 1; break;
            case "W": dx = -1; break;
            default: return false;
        }
        Point to = new Point(agent.cell.getX() + dx, agent.cell.getY() + dy);
        // Rows may differ in length, so inside checks the column against the target row's own
        // length.
        if (!level.inside(to))
            return false;
        GridEntity item = level.at(to);
        // Walls and agents block; any other non-null entity is an Item.
        if (item instanceof GridEntityImpl || item instanceof Agent)
            return false;
        if (item != null) {
            Point next = new Point(to.getX() + dx, to.getY() + dy);
            // The pushed item needs a free cell inside the level beyond it; goals are not in the
            // grid, so a goal cell counts as free.
            if (!level.inside(next) || level.at(next) != null)
                return false;
            // The item moves before the agent: moveTo writes the agent into to, and moving the
            // item afterwards would clear that cell and erase the agent.
            moveTo(item, next);
            agent.pushed = (Item) item;
        }
        moveTo(agent, to);
        visited.add(to);
        return true;
    }

    private void moveTo(GridEntity entity, Point to) {
        level.getGridRow(entity.cell.getY())[entity.cell.getX()] = null;
        level.getGridRow(to.getY())[to.getX()] = entity;
        entity.cell = to;
    }

    public Level getLevel() {
        return level;
    }

    public int getNumActions() {
        return numActions;
    }

    public Map<Character, Set<Goal>> getGoals() {
        return level.goals;
    }

    public List<Item> getItems(char letter) {
        return items.getOrDefault(letter, Collections.emptyList());
    }

    public Set<Point> getVisited() {
        return visited;
    }

    public boolean isGoalAt(Point p) {
        return level.goalAt(p) != null;
    }

    public List<Agent> getAgents() {
        return agents;
    }

    public boolean isSolved() {
        for (Set<Goal> set : level.goals.values())
            for (Goal goal : set) {
                GridEntity on = level.at(goal.cell);
                if (on == null || on.symbol != goal.letter)
                    return false;
            }
        return true;
    }
}
