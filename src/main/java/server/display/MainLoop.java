package server.display;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.swing.UIManager;

import server.ControllerProcess;
import server.KillerTask;
import server.level.Environment;
import server.logger.Logger;
import server.logger.NullLogger;

public class MainLoop extends Thread {

    private String client;
    private Random random;


    private File level;

    /* The amount of time for an action in gui mode, 0 or less means no animation */
    private int timeslice;

    /* Whether the GUI starts paused */
    private boolean paused;
    private long timeout;
    private boolean usegui;
    private Logger logger;

	private GuiControl controls;
    private LevelDisplayer display;

    private boolean done;
	private ControllerProcess controller;
	private boolean beenKilled;

	public MainLoop() {

        // The timeout is in seconds and may be replaced through setTimeout.
        this.timeout = Integer.MAX_VALUE;

        this.timeslice = 0; // no timeslice, turns off animations

        this.random = new Random();
        this.paused = true;
        this.usegui = false;
        this.logger = new NullLogger();
    }

	private Environment env;

    public ControllerProcess getControllerProcess() {
        return controller;
    }

    /**
	 * Set seed for internal random number generator
	 * @param seed the new seed
	 */
	public void setSeed(long seed) {
	    this.random = new Random(seed);
	}

	public Environment getEnvironment() {
        return env;
    }

    /**
     * Set command to run controller
     * @param program full set of commands
     */
    public void setClient(String program) {
        this.client = program;
    }

    /**
     * Set the level file
     * @param level file representing a map
     */
    public void setLevel(File level) {
        this.level =  level;
    }


    public void setPaused(boolean paused){
        this.paused = paused;
    }

	/**
	 * Terminate after timeout
	 * @param timeout in seconds
	 */
	public void setTimeout(long timeout) {
	    this.timeout = timeout;
    }

	/**
	 * Use the graphic user interface during levels
     * @param usegui if false, no GUI is used during a level
     * @param timeslice timeslice for animation, values below minTimeslice turn the animation off
     */
    public void setGui(boolean usegui, int timeslice) {
        this.usegui = usegui;
        // Values below the animation minimum are stored as -1, meaning no animation.
        if(timeslice < LevelDisplayer.minTimeslice){
            this.timeslice = -1;
        } else {
            this.timeslice = timeslice;
        }
    }

	/**
	 * Set the logger passed to the environment
	 * @param logger logger
	 */
	public void setLogger(Logger logger) {
	    this.logger = logger;
	}

    public void dispose() {
        if (controls != null)
            controls.dispose();
        if (display != null)
            display.dispose();
    }

    @Override
    public void run() {
        try {
            controller = new ControllerProcess(client);
            env = new Environment(level, controller, logger, random);

            if (usegui) { // running with gui
                try {

                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    display = new LevelDisplayer(env);

                    Thread.sleep(200);
                    // The control window is placed at the display frame's top right corner.
                    controls = new GuiControl(timeslice, paused, display.getRightTopX(), display.getRightTopY());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }

            } else { //not gui
                System.out.println("Initial State");
                System.out.println(env.getLevel().toString());
            }

            // A non-positive timeout schedules no killer task. Otherwise seconds are converted to
            // milliseconds for the timer.
            if (timeout > 0) {
                Timer timer = new Timer(true);
                KillerTask killer = new KillerTask();
                killer.setMainLoop(this);
                timer.schedule(killer, timeout * 1000);
            }

            // A do-while, so the environment is updated at least once even if the level starts
            // solved.
            do { // Main loop
                if (usegui) { //if running with gui ...

                    // Waits on the controls' monitor until they report playing. The loop rechecks
                    // after each wakeup.
                    synchronized (controls) {
                        while (!controls.isPlaying()) { //...wait until event has arrived...
                            controls.wait();
                        }
                    }
                    env.update();

                    // New animation settings are applied before this move is animated.
                    if (display.getTimeSlice() != controls.getTs()) { //... new timeslice
                        display.setAnimationProps(controls.getTs());
                    }
                    display.update();



                } else {
                    env.update();
                    System.out.println(env.getLevel().toString());
                }
            } while (!env.isSolved());

            if (env.isSolved()) {
                System.err.println("success");
            }
        } catch(NullPointerException e) { //process has been killed
            // Only a NullPointerException raised inside ControllerProcess is taken as the process
            // having been killed. Any other is rethrown.
            if(!e.getStackTrace()[0].getClassName().endsWith("ControllerProcess"))
                throw e;
        }catch (Exception e) {
            // Errors are reported only if the loop has not been marked as killed.
            if (!beenKilled) {
                System.err.println("[ERROR] " + e.getMessage());
            }
        } finally {
            // The controller is always closed, and a failure to close it is ignored.
            if(controller != null){
                try {
                    controller.close();
                } catch (IOException e) {}
            }
        }
        // Threads waiting on this object are woken once the loop has finished, however it ended.
        done = true;
        synchronized (this){
            this.notify();
        }
    }

	public boolean Done(){
		return done;
	}

	public void beenKilled(boolean beenKilled) {
		this.beenKilled = beenKilled;
	}
}
