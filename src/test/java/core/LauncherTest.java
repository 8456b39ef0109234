/*
 * Checks the shared launcher window. It covers the title, tabs, server buttons, default delay of
 * 10, and the plugin names loaded from the local site. It also covers console input echoed in
 * green, each error showing only its own trace, and the screenshot button with and without its
 * folder. One test instead starts core.Main in a new JVM whose plugin URL points at a closed port.
 */
package core;

import core.ui.GUI;
import core.ui.components.Console;
import core.ui.components.Customization;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LauncherTest {

    @Test
    void opensWithTabsControlsAndPlugins() throws Exception {
        GUI gui = Launcher.gui();
        assertEquals("Server Launcher", gui.getTitle());
        assertEquals(List.of("Console", "Customization", "Report"), List.of(gui.getTabs().getTitleAt(0),
                gui.getTabs().getTitleAt(1), gui.getTabs().getTitleAt(2)));
        assertTrue(Console.getSingleton().getConsoleInputField().isShowing());
        assertEquals(List.of("Screenshot", "RESTART", "START", "STOP", "10"), List.of(gui.getScreenshotButton().getText(),
                gui.getRestartServerButton().getText(), gui.getStartServerButton().getText(),
                gui.getStopServerButton().getText(), gui.getDelayInputField().getText()));
        // The names arrive from a background load, so the test polls rather than asserting once.
        // The order follows the rows the local site serves.
        Launcher.await(() -> Arrays.asList(Customization.getSingleton().model.toArray())
                .equals(List.of("Alpha", "Beta", "../x")));
    }

    @Test
    void opensWhenThePluginSiteCannotBeReached() throws Exception {
        // A separate JVM keeps the unreachable plugin URL away from the shared launcher. The child
        // reuses this test's class path.
        Process launcher = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "-Dplugin.data.url=http://localhost:" + Launcher.closedPort() + "/x", "core.Main")
                .redirectErrorStream(true).start();
        try (BufferedReader output = launcher.inputReader()) {
            String line = output.readLine();
            // Reading stops at a line "run", at a line starting with "Exception", or at the end of
            // output, which leaves null. Only "run" passes the assertion.
            while (line != null && !line.equals("run") && !line.startsWith("Exception")) {
                line = output.readLine();
            }
            assertEquals("run", line); // the window was built and its updater started
        } finally {
            // The child launcher is ended and awaited, so it does not outlive the test.
            launcher.destroyForcibly().waitFor();
        }
    }

    @Test
    void enterWritesTheLineInGreenAndClearsTheField() throws Exception {
        Launcher.gui();
        JTextField input = Console.getSingleton().getConsoleInputField();
        int mark = Launcher.mark();
        Launcher.onEdt(() -> {
            input.setText("say hello");
            // Sends an Enter key press straight to the field on the event thread, as a user
            // pressing Enter would.
            input.dispatchEvent(new KeyEvent(input, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ENTER, '\n'));
        });
        // The echoed line must look like "[09:41] say hello" followed by a newline. Since
        // invokeAndWait has already returned, the text is in the feed when this runs.
        assertTrue(Launcher.since(mark).matches("\\[\\d\\d:\\d\\d\\] say hello\n"), Launcher.since(mark));
        assertEquals(Color.GREEN, Launcher.awaitLine(mark, "say hello"));
        assertEquals("", input.getText());
    }

    @Test
    void eachErrorShowsItsOwnTraceInRed() throws Exception {
        Launcher.gui();
        Console.writeToConsole(new IOException("first failure"), Color.RED);
        // The mark sits between the two writes. The feed after it must hold the second trace and
        // nothing of the first.
        int mark = Launcher.mark();
        Console.writeToConsole(new IllegalStateException("second failure"), Color.RED);
        assertEquals(Color.RED, Launcher.awaitLine(mark, "second failure"));
        assertFalse(Launcher.since(mark).contains("first failure"));
    }

    @Test
    void screenshotWritesAPngOfTheWindow() throws Exception {
        GUI gui = Launcher.gui();
        File folder = new File("screenshots");
        folder.mkdir();
        try {
            // Files "launcher 0.png" to "launcher 100.png", 101 in all, each hold the 12
            // characters "earlier shot". The new shot therefore has to land at "launcher 101.png".
            for (int i = 0; i <= 100; i++) { // every number a shot can start from is taken
                Files.writeString(new File(folder, "launcher " + i + ".png").toPath(), "earlier shot");
            }
            Launcher.onEdt(gui::toFront);
            Launcher.await(gui::isFocused);
            int mark = Launcher.mark();
            Launcher.onEdt(gui.getScreenshotButton()::doClick);
            assertEquals(Color.GREEN, Launcher.awaitLine(mark, "Screenshot taken!"));
            // All 101 earlier files still have 12 bytes, so none was overwritten. A total of 102
            // means exactly one file was added.
            assertEquals(101, Arrays.stream(folder.listFiles()).filter(shot -> shot.length() == 12).count());
            assertEquals(102, folder.list().length);
            assertEquals(gui.getWidth(), javax.imageio.ImageIO.read(new File(folder, "launcher 101.png")).getWidth());
        } finally {
            Launcher.delete(folder);
        }
    }

    @Test
    void screenshotWithoutItsFolderWritesTheErrorInRed() throws Exception {
        GUI gui = Launcher.gui();
        // The folder is removed so that writing the shot fails and the error appears in red.
        Launcher.delete(new File("screenshots"));
        Launcher.onEdt(gui::toFront);
        Launcher.await(gui::isFocused);
        int mark = Launcher.mark();
        Launcher.onEdt(gui.getScreenshotButton()::doClick);
        assertEquals(Color.RED, Launcher.awaitLine(mark, "FileNotFoundException"));
    }
}
