/*
 * Checks the command line through Runner.main: errorOf captures standard error during one run and
 * restores it even when main throws. The cases expect exactly one "[ERROR] " line per bad command
 * line, while readsEveryOption reads each option back through Arguments.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import server.utils.Arguments;

public class RunnerTest {

    private static String errorOf(String... args) {
        PrintStream err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush writes each line into bytes at once, so toString sees all of it.
        System.setErr(new PrintStream(bytes, true));
        try {
            Runner.main(args);
        } finally {
            System.setErr(err);
        }
        return bytes.toString();
    }

    @Test
    public void badCommandLinePrintsOneError() {
        assertEquals("[ERROR] No level file given: use -l FILE\n", errorOf("-c", "true"));
        assertEquals("[ERROR] The level file nope.lvl does not exist\n", errorOf("-l", "nope.lvl", "-c", "true"));
        assertEquals("[ERROR] No client given: use -c COMMAND\n", errorOf("-l", "levels/example.lvl"));
        // The -g takes "-p" as its value, so the number check fails and -p is not read as a flag.
        assertEquals("[ERROR] -g takes a whole number, not -p\n", errorOf("-l", "levels/example.lvl", "-c", "true", "-g", "-p"));
    }

    @Test
    public void readsEveryOption() {
        Arguments arguments = new Arguments(Arguments.Type.Regular,
                new String[] {"-p", "-l", "levels/example.lvl", "-t", "5", "-c", "sh x.sh", "-g", "300"});
        assertEquals("example.lvl", arguments.getLevel().getName());
        assertEquals("sh x.sh", arguments.getClient());
        assertEquals(5, arguments.getTimeout());
        assertTrue(arguments.useGui() && arguments.getPaused());
        assertEquals(300, arguments.getGuiState());
        // A trailing -l leaves level null; the getters called below never look at it, so nothing
        // throws.
        Arguments none = new Arguments(Arguments.Type.Regular, new String[] {"-l"});
        assertEquals(0, none.getTimeout());
        assertTrue(!none.useGui() && !none.getPaused());
    }
}
