package core;

import com.sun.net.httpserver.HttpServer;

import core.ui.GUI;
import core.ui.components.Console;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the launcher once for all tests, as its main class does, with the plugin data served by
 * a local HTTP server, two files in ./config/ and the game server stand-in as server.command.
 */
final class Launcher {

    static final String PLUGINS = "[[\"Alpha\", \"Alpha greets players.\", \"%1$s/Alpha.jar\"],"
            + " [\"Beta\", \"Beta saves the world.\", \"%1$s/Beta.jar\"], [\"../x\", \"escapes\", \"%1$s/x.jar\"]]";
    /** The rows the plugin site serves; tests may change them. */
    static volatile String plugins = PLUGINS;
    private static String site;
    private static GUI gui;

    static synchronized GUI gui() throws Exception {
        if (gui == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body = (path.endsWith("pluginData3.txt") ? "{\"data\": " + String.format(plugins, site) + "}"
                        : "jar " + path).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            site = "http://localhost:" + server.getAddress().getPort() + "/plugins";
            System.setProperty("plugin.data.url", "http://localhost:" + server.getAddress().getPort()
                    + "/uploads/plugins/pluginData3.txt");
            System.setProperty("server.command", Path.of(System.getProperty("java.home"), "bin", "java") + " "
                    + Path.of(System.getProperty("basedir", "../.."), "stubs", "Server.java").toAbsolutePath());
            Files.createDirectories(Path.of("config"));
            Files.writeString(Path.of("config", "server.properties"), "motd=Hello");
            Files.writeString(Path.of("config", "ops.txt"), "alice");
            Main.main(new String[0]);
            await(() -> Frame.getFrames().length > 0 && Frame.getFrames()[0].isShowing());
            gui = (GUI) Frame.getFrames()[0];
        }
        return gui;
    }

    /** A port that nothing on this machine listens on. */
    static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean(), "condition not met in 30 s");
    }

    private static StyledDocument feed() {
        return Console.getSingleton().getConsoleFeed().getStyledDocument();
    }

    /** Where the console feed ends now. */
    static int mark() {
        return feed().getLength();
    }

    /** The console text written since the mark. */
    static String since(int mark) throws Exception {
        return feed().getText(mark, feed().getLength() - mark);
    }

    /** Waits until the console text since the mark holds the given text, and returns its colour. */
    static Color awaitLine(int mark, String text) throws Exception {
        await(() -> {
            try {
                return since(mark).contains(text);
            } catch (Exception e) {
                return false;
            }
        });
        DefaultStyledDocument feed = (DefaultStyledDocument) feed();
        feed.readLock(); // waits while another thread is still building the elements of the text it wrote
        try {
            int at = mark + since(mark).indexOf(text);
            return StyleConstants.getForeground(feed.getCharacterElement(at).getAttributes());
        } finally {
            feed.readUnlock();
        }
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
