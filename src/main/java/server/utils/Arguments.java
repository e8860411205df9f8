/*
 * Each of -l, -c, -t and -g takes the next argument as its value whatever it looks like, -p stands
 * alone, and anything else is skipped; a later repeat of an option replaces the earlier value.
 */
package server.utils;

import java.io.File;

/**
 * The command line: -l FILE, -c COMMAND, -t SECONDS, -g MS and -p. The constructor keeps what it is
 * given; a getter throws, with a message for the user, when its option is missing or wrong.
 */
public class Arguments {
    public enum Type { Regular }

    private String level;
    private String client;
    private String timeout;
    private String gui;
    private boolean paused;

    public Arguments(Type type, String[] args) {
        for (int i = 0; i < args.length; i++) {
            // At the end of the line the value is null, the same as an absent option; "-l" alone
            // leaves level null.
            String value = i + 1 < args.length ? args[i + 1] : null;
            switch (args[i]) {
                // The i++ skips the value, so "-g -p" sets gui to "-p" and leaves paused false;
                // getGuiState then rejects it.
                case "-l": level = value; i++; break;
                case "-c": client = value; i++; break;
                case "-t": timeout = value; i++; break;
                case "-g": gui = value; i++; break;
                case "-p": paused = true; break;
                default: break;
            }
        }
    }

    public File getLevel() {
        if (level == null)
            throw new IllegalArgumentException("No level file given: use -l FILE");
        File file = new File(level);
        if (!file.isFile())
            throw new IllegalArgumentException("The level file " + level + " does not exist");
        return file;
    }

    public String getClient() {
        if (client == null)
            throw new IllegalArgumentException("No client given: use -c COMMAND");
        return client;
    }

    public long getTimeout() {
        // An absent -t gives 0; parseLong accepts a sign, so "-5" passes as -5.
        return timeout == null ? 0 : number("-t", timeout);
    }

    public boolean useGui() {
        return gui != null;
    }

    public int getGuiState() {
        return gui == null ? 0 : (int) number("-g", gui);
    }

    public boolean getPaused() {
        return paused;
    }

    private static long number(String option, String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(option + " takes a whole number, not " + value);
        }
    }
}
