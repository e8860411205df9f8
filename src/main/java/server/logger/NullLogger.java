package server.logger;

/**
 * A logger that ignores every turn.
 */
public class NullLogger implements Logger {
    @Override
    public void log(String line) {
    }
}
