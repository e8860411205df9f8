/*
 * Drives Environment with a level in a temporary file and the stub client, which prints the given
 * space-separated joint actions one per turn; turns collects each log line, and the seed fixes the
 * order agents act in.
 */
package server.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.ControllerProcess;

public class EnvironmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> turns = new ArrayList<>();

    private Environment environment(String level, String actions, long seed) throws IOException {
        File file = folder.newFile();
        Files.writeString(file.toPath(), level);
        return new Environment(file, new ControllerProcess("sh stubs/client.sh " + actions), turns::add, new Random(seed));
    }

    @Test
    public void actionsFollowTheRules() throws IOException {
        // Agent 0 sits at (1,0) between a wall and A, agent 1 at (1,1) with B east of it, and C
        // stands west of goal c; row 1 is only three cells long, so B has no room east.
        Environment env = environment("+0A+\n+1B\n+ Cc\n", "W,N N,Up E NoOp,E NoOp,S NoOp,E NoOp,N", 1);
        for (int i = 0; i < 5; i++)
            env.update();
        assertEquals(List.of(
                "W,N -> false,false", // a wall; an agent
                "N,Up -> false,false", // off the level; no such action
                "E -> false,false", // an item into a wall; no action given
                "NoOp,E -> true,false", // an item off the level
                "NoOp,S -> true,true"), turns);
        assertEquals("+0A+\n+ B\n+1Cc\n", env.getLevel().toString());
        assertFalse(env.isSolved());
        env.update();
        assertEquals("NoOp,E -> true,true", turns.get(5));
        assertTrue(env.isSolved());
        assertSame(env.getItems('C').get(0), env.getAgents().get(1).pushed);
        env.update();
        assertEquals("NoOp,N -> true,false", turns.get(6)); // an item into an item
        // Cleared at the start of the turn and not set again, since the push of B into A failed.
        assertNull(env.getAgents().get(1).pushed);
        assertEquals("+0A+\n+ B\n+ 1C\n", env.getLevel().toString());
        assertEquals(7, env.getNumActions());
        // The two starting cells plus (1,2) and (2,2), the only cells agent 1 moved to.
        assertEquals(4, env.getVisited().size());
    }

    @Test
    public void agentsActOneAtATimeInTheShuffledOrder() throws IOException {
        environment("0 1\n", "E,W", 1).update(); // agent 0 first
        // This seed shuffles agent 1 first, so it takes the middle cell and agent 0 fails.
        environment("0 1\n", "E,W", 2469135782L).update(); // agent 1 first
        assertEquals(List.of("E,W -> true,false", "E,W -> false,true"), turns);
    }
}
