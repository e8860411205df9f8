package server.display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;

import server.level.Agent;
import server.level.DirtyRectangle;
import server.level.Environment;
import server.level.Goal;
import server.level.GridEntity;
import server.level.GridEntityImpl;
import server.level.Level;
import server.utils.Point;

public class LevelDisplayer {
    private float scale;
    JPanel level;

    /**
     * The amount of timeslices allocated between two actions.
     */
    private int timeslice;

    /**
     * The number of milliseconds the used thread sleeps between two successive moves.
     * If sleeptime*fpts>timeslice the fpts-value is too high
     */
    private int sleeptime;

    /**
     * Number of pictures that are redrawn for an action when animating;
     * 0 when the animation is off.
     */
    private int fpts;
    /* Minimum timeslice for animation */
    public static final int minTimeslice = 30;

    JFrame frame; //jframe for painting
    private Environment env;
    private long startTime;
    private int drawCount = 0;
    private int repaintCount = 0;
    
    public static final Color emptyCol = new Color(0.82f, 0.82f, 0.82f);
	public static final Color unknownCol = new Color(0.4f, 0.4f, 0.4f);
    protected static final Color visCol = Color.WHITE;
    private static final float visDiameter = 0.07f;
    
    //keep track of the last N paint times. used for calculating current frame rate.
    private final int paintSamples = 30;
    /**
     * Ring buffer of the most recent paint times. The constructor fills it with -1 so unused slots
     * are recognisable.
     */
    private long paintTimes[] = new long[paintSamples];
    private int paintTimeIndex = 0; // keeps track of what index in the paintTimes array we need to write to next.

    private float currentFrameRate = 0;
    
    //list of dirty rectangles
    private ArrayList<DirtyRectangle> dirtyRectangles = new ArrayList<DirtyRectangle> ();
    
    public LevelDisplayer(Environment env) {
        Arrays.fill(paintTimes, -1);
        this.env = env;
        frame = new JFrame();
        frame.setLocation(10, 10);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        final Level lvl = env.getLevel();
        GraphicsDevice screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        DisplayMode displayMode = screen.getDisplayMode();

        scale = Math.min( (displayMode.getWidth() / lvl.getWidth()) * 0.7f,
                (displayMode.getHeight() / lvl.getGridRowCount()) * 0.7f
        );

        startTime = System.currentTimeMillis();
        // Places every entity at its final position for the current scale before the panel can
        // paint for the first time.
        doMove(0);

        level = new JPanel(true) {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                float elapsedTime = (float)(System.currentTimeMillis() - startTime)/1000f;
                float fps = (drawCount/elapsedTime);
                calculateFrameRate();
                frame.setTitle(String.format("Actions taken: %5d | Elapsed time: %6.1fs | FPS: %.1f / %.1f (Current/Average)", env.getNumActions(), elapsedTime, currentFrameRate,fps));
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                setBackground(emptyCol);
                draw(g2);
                g2.dispose();
            }
        };

        level.setPreferredSize(new Dimension((int) (lvl.getWidth() * scale), (int) (lvl.getGridRowCount() * scale)));
        // On resize the scale is rederived from the frame size so the whole level still fits.
        // Positions are then recomputed at full progress and the frame repainted.
        frame.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent componentEvent) {
                Dimension d = frame.getSize();
                scale = Math.min(d.width / lvl.getWidth(), d.height / lvl.getGridRowCount());
                doMove(0);
                frame.repaint();
            }
        });
        frame.setResizable(true);
        frame.getContentPane().add(level);
        frame.pack();
    }

    // call this method every time you repaint to keep track of how long it takes to paint each frame.
    // We use this to calculate FPS
    private void calculateFrameRate() {
        long nowTime = System.currentTimeMillis();
        paintTimes[paintTimeIndex] = nowTime;
        // After advancing, the index points at the oldest sample. So the rate covers the last 30
        // paints. Until the buffer has wrapped once, the oldest value is -1 and the rate reads
        // near zero.
        paintTimeIndex = (paintTimeIndex + 1) % paintSamples;
        long then = paintTimes[paintTimeIndex];
        float elapsedSecs = (float)(nowTime - then)/1000;
        currentFrameRate = paintSamples / (elapsedSecs);
    }

    /**
     * Helper method used to repaint the screen
     */
    public void clippedRepaint() {
        repaintCount++;
        frame.repaint();
    }

    //called after a move
    public void update() {
        // Below the minimum timeslice there is no animation. The move jumps straight to its final
        // state with a single repaint.
        if(timeslice < minTimeslice){
            doMove(0);
            clippedRepaint();
        } else {
            try {
                for (int i = 1; i <= fpts; i++) {
                    long startTime = System.nanoTime();
                    doMove(i);
                    clippedRepaint();
                    long endTime = System.nanoTime();
                    // Each frame gets a budget of sleeptime ms. Only what remains after computing
                    // and repainting the frame is slept. A frame that overruns sleeps not at all,
                    // so the animation then takes longer than the timeslice.
                    long remainingTimeToSleepNS = (sleeptime * 1000000) - (endTime - startTime);
                    long remainingTimeToSleepMS = remainingTimeToSleepNS / 1000000;
                    if (remainingTimeToSleepMS > 0) {
                        Thread.sleep(remainingTimeToSleepMS);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Synchronized on this, like draw, so a paint never sees positions from a half-finished pass.
     */
    private void doMove(int moveNum) {
        synchronized(this) {
            dirtyRectangles.clear();
        	Level lvl = env.getLevel();
            // Frame moveNum of fpts gives progress moveNum/fpts, e.g. frame 3 of 30 is 0.1.
            // moveNum 0 means the move is shown complete, at progress 1.
            float progress = 1;
            if (moveNum > 0) //if > 0 there is some animation, otherwise entire move at once
                progress = moveNum / (float) fpts;

            for (int row = 0; row < lvl.getGridRowCount(); row++) {
                GridEntity[] cells = lvl.getGridRow(row);
                for (int column = 0; column < cells.length; column++) {
                    GridEntity cell = cells[column];
                    if (cell != null) {
                        // Any dirty rectangle an entity reports is collected for this pass.
                        DirtyRectangle dirtyRect = cell.move(row, column, scale, progress);
                        if (dirtyRect != null) {
                            dirtyRectangles.add(dirtyRect);
                        }
                    }
                }
            }
        }
    }

    //draw the stuff to the screen
    private void draw(Graphics2D g) {
        synchronized(this) {
            drawCount++;
        	try{
        		Level lvl = env.getLevel();
        		// Goals are painted first so the grid entities drawn afterwards appear on top of
        		// them.
        		for(Map.Entry<Character, Set<Goal>> e : env.getGoals().entrySet()){
        			for(Goal goal : e.getValue()){
        				goal.draw(g, scale, env.getItems(e.getKey()));
        			}
        		}
        		
        		for (int row = 0; row < lvl.getGridRowCount(); row++) {
        			GridEntity[] cells = lvl.getGridRow(row);
        			for (int column = 0; column < cells.length; column++) {
        				GridEntity cell = cells[column];
                        Point p = new Point(column,row);
                        // A small dot marks a reachable cell that has not been visited and holds
                        // no goal.
                        if(!env.getVisited().contains(p) && lvl.getReachables().contains(p) && !env.isGoalAt(p)){
                            g.setColor(Color.black);
                            // The offset 0.5 - visDiameter/2 centres the dot. With 0.07 it starts
                            // 0.465 of a cell from the top left and is 0.07 cells wide.
                            Shape vis = new Ellipse2D.Float((p.getX() + (0.5f - visDiameter/2)) * scale,
                                    					    (p.getY() + (0.5f - visDiameter/2)) * scale,
                                    						visDiameter * scale,
                                    						visDiameter * scale);
                            g.fill(vis);
                        }
        				if (cell != null){
        					if(cell instanceof GridEntityImpl){
        						((GridEntityImpl)cell).drawAt(g, row,column,scale);
        					}else{
        						cell.draw(g);
        					}
        				}
        			}
        		}

                //draw the grid lines
                g.setColor(Color.black);
                // Outlines are drawn only around reachable cells, not across the whole grid.
                for(Point p : lvl.getReachables()){
                    float leftX = p.getX() * scale;
                    float rightX = (p.getX() + 1) * scale;
                    float topY = p.getY() * scale;
                    float bottomY = (p.getY() + 1) * scale;

                    g.draw(new Line2D.Float(leftX, topY, rightX, topY)); //top side
                    g.draw(new Line2D.Float(leftX, bottomY, rightX, bottomY)); //bottom side
                    g.draw(new Line2D.Float(leftX, topY, leftX, bottomY)); //left side
                    g.draw(new Line2D.Float(rightX, topY, rightX, bottomY)); //right side
                }

                //draw the agents' arms
        		for(Agent a : env.getAgents()){
        			// Arms are drawn last so they lie over the cells and the grid lines.
        			a.drawArm(g);
        		}
        	}catch (NullPointerException e){
        		System.err.println("Drawing messed up, no matter");
        	}
        }
    }

    /**
     * Set animation properties for the graphical user interface.
     * <p>
     * <code>animationLength</code>&ge; <code>minTimeslice</code> is necessary
     * for an animation. Smaller values turn the animation off: directly the result
     * of an action is displayed.
     *
     * @param animationLength length of an animation
     */
    public void setAnimationProps(int animationLength) {
        // Animation turned off
        this.timeslice = 0;
        this.fpts = 0;
        this.sleeptime = 0;

        // Any length below minTimeslice keeps the zeros set above, which turns the animation off.
        if (animationLength >= minTimeslice) {
            this.timeslice = animationLength;
            // Aims at 60 frames per second. 500 ms gives 30 frames, each slept about 16 ms
            // (500/30).
            this.fpts = Math.round((animationLength * 60) / 1000f);
            // fpts is at least 2 here, because 30 ms gives round(1.8) = 2. So the division cannot
            // be by zero.
            this.sleeptime = Math.round(animationLength / fpts);
        }
    }

    public int getTimeSlice() {
        return this.timeslice;
    }

    public int getFpts() {
        return this.fpts;
    }

    public int getRightTopX(){
        return (frame.getWidth() + frame.getX());
    }

    public int getRightTopY(){
        return frame.getY();
    }

    public void dispose() {
        frame.dispose();
    }

}
