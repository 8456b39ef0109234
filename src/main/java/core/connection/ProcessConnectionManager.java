/*
 * Starts, stops and restarts a single server process held in one field. The three methods are
 * synchronized on the manager, so the stop and start inside a restart run with no other call
 * between them. Output from the process is read on a separate thread.
 */
package core.connection;

import core.ui.components.Console;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the game server as a child process: its command line is the system property
 * server.command, split on spaces, with the GUI's arguments appended. Its output goes to the
 * console, read on a thread of its own.
 */
public class ProcessConnectionManager implements ConnectionManager {

    private Process server;

    public synchronized void start(String[] args) {
        // Only a live process blocks a new start. A process that has already exited gets replaced,
        // so START works again after the server ends by itself.
        if (server != null && server.isAlive()) {
            Console.writeToConsole("The server is already running.", Color.RED);
            return;
        }
        try {
            List<String> command = new ArrayList<>(Arrays.asList(
                    System.getProperty("server.command", "java -jar server.jar").split(" ")));
            command.addAll(Arrays.asList(args));
            // Error output is merged into standard output, so the single reader below sees both.
            server = new ProcessBuilder(command).redirectErrorStream(true).start();
            final BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
            new Thread(new Runnable() {

                public void run() {
                    try {
                        // readLine returns null once the process closes its output, and that ends
                        // the thread.
                        for (String line; (line = output.readLine()) != null; ) {
                            Console.writeToConsole(line, Color.WHITE);
                        }
                    } catch (Exception e) {
                        Console.writeToConsole(e, Color.RED);
                    }
                }
            }).start();
        } catch (Exception e) {
            Console.writeToConsole(e, Color.RED);
        }
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        try {
            server.destroy();
            // waitFor blocks until the process has ended. Because of this, a restart's start never
            // finds the old one alive, and STOP returns only after the exit. If waitFor throws,
            // the field keeps the old process.
            server.waitFor();
            server = null;
        } catch (Exception e) {
            Console.writeToConsole(e, Color.RED);
        }
    }

    public synchronized void restart(String[] args) {
        stop();
        start(args);
    }
}
