/*
 * Drives START, STOP and RESTART through the shared window, with server.command set by Launcher to
 * run stubs/Server.java. It counts the live child processes of the test JVM to see how many
 * servers are running. The delay field's text reaches the server as its argument, and the server
 * echoes it in a console line. After each test STOP is clicked and the delay reset to 10, so no
 * server or delay carries over to the next test.
 */
package core;

import core.ui.GUI;

import java.awt.Color;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** START, STOP and RESTART with server.command pointed at the game server stand-in. */
class ServerTest {

    private static List<ProcessHandle> servers() {
        // Only live direct children of this JVM are counted, so the server must be started as a
        // child of the launcher running in this process.
        return ProcessHandle.current().children().filter(ProcessHandle::isAlive).collect(Collectors.toList());
    }

    @AfterEach
    void stopServer() throws Exception {
        GUI gui = Launcher.gui();
        Launcher.onEdt(() -> {
            gui.getStopServerButton().doClick();
            gui.getDelayInputField().setText("10");
        });
    }

    @Test
    void startRunsOneServerWithTheDelayAndStopEndsIt() throws Exception {
        GUI gui = Launcher.gui();
        int mark = Launcher.mark();
        Launcher.onEdt(() -> {
            gui.getDelayInputField().setText("7");
            gui.getStartServerButton().doClick();
        });
        Launcher.awaitLine(mark, "started with a delay of 7 seconds");
        List<ProcessHandle> started = servers();
        // One START must produce exactly one child process.
        assertEquals(1, started.size());

        Launcher.onEdt(gui.getStartServerButton()::doClick);
        assertEquals(Color.RED, Launcher.awaitLine(mark, "already running"));
        // A second START while one is running writes a red notice and leaves the same single
        // process.
        assertEquals(started, servers());

        Launcher.onEdt(gui.getStopServerButton()::doClick);
        // STOP waits for the process to end, so it is already dead when the click returns.
        assertFalse(started.get(0).isAlive());
        assertTrue(servers().isEmpty());
    }

    @Test
    void restartEndsTheServerAndStartsANewOne() throws Exception {
        GUI gui = Launcher.gui();
        // The manager returns early when no server is set, so this click is harmless.
        Launcher.onEdt(gui.getStopServerButton()::doClick); // with none running nothing breaks
        int mark = Launcher.mark();
        Launcher.onEdt(() -> {
            gui.getDelayInputField().setText("3");
            gui.getStartServerButton().doClick();
        });
        Launcher.awaitLine(mark, "delay of 3 seconds");
        ProcessHandle old = servers().get(0);

        Launcher.onEdt(() -> {
            gui.getDelayInputField().setText("5");
            gui.getRestartServerButton().doClick();
        });
        // RESTART's stop has waited for the old process to end before the new one starts.
        assertFalse(old.isAlive());
        Launcher.awaitLine(mark, "delay of 5 seconds");
        assertEquals(1, servers().size());
        // The console must show no exception from the stop and restart.
        assertFalse(Launcher.since(mark).contains("Exception"), Launcher.since(mark));
    }
}
