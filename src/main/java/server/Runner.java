/*
 * Reads the command-line arguments, copies the level, client, timeout, GUI and pause settings into
 * a MainLoop, and starts that thread only if every setting succeeded; otherwise it prints the
 * error message.
 */
package server;

import server.display.MainLoop;
import server.utils.Arguments;

public class Runner {
    public static void main(String[] args) {

        Arguments arguments = new Arguments(Arguments.Type.Regular, args);
        MainLoop ml = new MainLoop();
        boolean success = true;

        try {
            ml.setLevel(arguments.getLevel());
            ml.setClient(arguments.getClient());
            ml.setTimeout(arguments.getTimeout());
            ml.setGui(arguments.useGui(), arguments.getGuiState());
            ml.setPaused(arguments.getPaused());
        } catch (Exception e) {
            success = false;
            System.err.println("[ERROR] " + e.getMessage());
        }
        // Skipping start when any setter threw keeps MainLoop from running half-configured.
        if (success) {
            ml.start();
        }

    }
}
