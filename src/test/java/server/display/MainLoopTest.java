/*
 * Runs whole games of the example level through MainLoop, with System.out and System.err swapped
 * for buffers before each test and restored after. Clients are stubs/client.sh, which prints the
 * given joint actions a turn at a time, or a command that never answers. Each test starts the
 * loop's thread and waits at most ten seconds for it. It then checks the printed states, the
 * verdict on standard error and the environment.
 */
package server.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainLoopTest {
    /**
     * Agent 1 goes north and east, then pushes A east twice onto goal a, while agent 0 steps east
     * once on the third turn.
     */
    private static final String SOLVE = "sh stubs/client.sh NoOp,N NoOp,E E,E NoOp,E";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream oldOut;
    private PrintStream oldErr;

    @Before
    public void capture() {
        oldOut = System.out;
        oldErr = System.err;
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
    }

    @After
    public void restore() {
        System.setOut(oldOut);
        System.setErr(oldErr);
    }

    private MainLoop run(String client, long timeout, boolean gui) throws InterruptedException {
        MainLoop ml = new MainLoop();
        ml.setLevel(new File("levels/example.lvl"));
        ml.setClient(client);
        ml.setTimeout(timeout);
        ml.setGui(gui, 30);
        ml.setPaused(false);
        ml.start();
        ml.join(10000);
        return ml;
    }

    @Test
    public void consoleRunPrintsEveryStateAndSuccess() throws Exception {
        List<String> turns = new ArrayList<>();
        MainLoop ml = new MainLoop();
        ml.setLevel(new File("levels/example.lvl"));
        ml.setClient(SOLVE);
        // Logger has one method, so turns::add collects each turn's log line.
        ml.setLogger(turns::add);
        ml.start();
        ml.join(10000);
        String first = "+++++++\n+0    +\n+  A a+\n+1    +\n+++++++\n";
        String last = "+++++++\n+ 0   +\n+   1A+\n+     +\n+++++++\n";
        assertTrue(out.toString().startsWith("Initial State\n" + first + "\n"));
        assertTrue(out.toString().endsWith(last + "\n"));
        // Five blank-line-separated blocks: the initial state and one per turn.
        assertEquals(5, out.toString().split("\n\n").length);
        assertEquals("success\n", err.toString());
        assertEquals(List.of("NoOp,N -> true,true", "NoOp,E -> true,true", "E,E -> true,true", "NoOp,E -> true,true"), turns);
    }

    @Test
    public void windowRunAnimatesToSuccess() throws Exception {
        MainLoop ml = run(SOLVE, 0, true);
        ml.dispose();
        assertTrue(ml.Done());
        assertEquals(4, ml.getEnvironment().getNumActions());
        assertEquals("success\n", err.toString());
    }

    @Test
    public void windowRunWithoutDisplayIsAnError() throws Exception {
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "server.Runner",
                "-l", "levels/example.lvl", "-c", SOLVE, "-g", "30").redirectErrorStream(true);
        // Without DISPLAY a separate JVM cannot open windows, and its output must carry the
        // server's error line rather than a stack trace.
        builder.environment().remove("DISPLAY");
        String output = new String(builder.start().getInputStream().readAllBytes());
        assertTrue(output.contains("[ERROR] "));
        assertFalse(output.contains("NullPointerException"));
    }

    @Test
    public void timeoutStopsASilentClient() throws Exception {
        // The command sleep 30 outlasts the ten-second join, so Done can only hold if the
        // one-second time-out ended the run.
        MainLoop ml = run("sleep 30", 1, false);
        assertTrue(ml.Done());
        assertEquals("timeout\n", err.toString());
    }

    @Test
    public void clientThatStopsEarlyIsAnError() throws Exception {
        // The stub stops after one turn, so readLine returns null and Environment.update throws.
        MainLoop ml = run("sh stubs/client.sh NoOp,N", 0, false);
        assertTrue(ml.Done());
        assertFalse(ml.getEnvironment().isSolved());
        assertEquals("[ERROR] The client's output ended before the level was solved\n", err.toString());
    }
}
