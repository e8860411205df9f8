package server.logger;

/**
 * Gets each turn of a run: the line the client sent and the answer, as "E,NoOp -> true,true".
 */
public interface Logger {
    void log(String line);
}
