package server.display;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSlider;

/**
 * The control window: a Play/Pause button and a slider for the animation length in ms. A press of
 * the button wakes the threads that wait on this object.
 */
public class GuiControl extends JFrame {
    private volatile boolean playing;
    private final JSlider slider;

    public GuiControl(int timeslice, boolean paused, int x, int y) {
        super("Controls");
        playing = !paused;
        JButton button = new JButton(paused ? "Play" : "Pause");
        button.addActionListener(e -> {
            playing = !playing;
            button.setText(playing ? "Pause" : "Play");
            synchronized (this) {
                notifyAll();
            }
        });
        slider = new JSlider(0, Math.max(1000, timeslice), Math.max(0, timeslice));
        slider.setBorder(BorderFactory.createTitledBorder("Animation length (ms)"));
        slider.setMajorTickSpacing(250);
        slider.setPaintLabels(true);
        add(button, BorderLayout.NORTH);
        add(slider, BorderLayout.CENTER);
        pack();
        setLocation(x, y);
        setVisible(true);
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getTs() {
        return slider.getValue();
    }
}
