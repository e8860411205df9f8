/*
 * Fired by a timer, it leaves a finished run alone; otherwise it marks the run killed, prints
 * "timeout", ends the client, then disposes and interrupts the loop's thread. setMainLoop must
 * come first.
 */
package server;

import java.io.IOException;
import java.util.TimerTask;

import server.display.MainLoop;

/**
 * Stops a run that is not done when the time-out has passed.
 */
public class KillerTask extends TimerTask {
    private MainLoop mainLoop;

    public void setMainLoop(MainLoop mainLoop) {
        this.mainLoop = mainLoop;
    }

    @Override
    public void run() {
        if (mainLoop.Done())
            return;
        mainLoop.beenKilled(true);
        System.err.println("timeout");
        try {
            mainLoop.getControllerProcess().close();
        } catch (IOException e) {
        }
        mainLoop.dispose();
        mainLoop.interrupt();
    }
}
