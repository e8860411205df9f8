package server;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * The client program: started from its command line, split at spaces. Its standard error goes to
 * the server's. After close, a read or a write throws a NullPointerException here, which MainLoop
 * takes as the process having been killed.
 */
public class ControllerProcess {
    private final Process process;
    private BufferedReader in;
    private BufferedWriter out;

    public ControllerProcess(String command) throws IOException {
        process = new ProcessBuilder(command.trim().split(" +"))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        in = new BufferedReader(new InputStreamReader(process.getInputStream()));
        out = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
    }

    /**
     * @return the next line of the client's output, null when it has ended
     */
    public String readLine() throws IOException {
        return in.readLine();
    }

    public void writeLine(String line) throws IOException {
        out.write(line);
        out.newLine();
        out.flush();
    }

    /**
     * Ends the process and whatever it started, and drops its streams.
     */
    public void close() throws IOException {
        process.descendants().forEach(ProcessHandle::destroy);
        process.destroy();
        in = null;
        out = null;
    }
}
