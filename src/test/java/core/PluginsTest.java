/*
 * Checks how the Available Plugins list follows the plugin site. It covers LoadData runs that
 * replace the names, a failed load that keeps them, and the script shown when a name is selected.
 * It also covers Get Plugin downloading into ./plugins/, refusing a name that points outside that
 * folder, and writing an error in red when nothing is selected. Tests change Launcher.plugins and
 * plugin.data.url and restore both in finally blocks, because the launcher and these settings are
 * shared by every test.
 */
package core;

import core.connection.LoadData;
import core.ui.components.Customization;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class PluginsTest {

    private static final List<String> NAMES = List.of("Alpha", "Beta", "../x");

    /** Starts the launcher and waits until "Available Plugins" holds the given names. */
    private static Customization tabListing(List<String> names) throws Exception {
        Launcher.gui();
        Customization tab = Customization.getSingleton();
        // await polls every 100 ms for up to 30 s, since the names are loaded in the background.
        Launcher.await(() -> Arrays.asList(tab.model.toArray()).equals(names));
        return tab;
    }

    @Test
    void eachRunReplacesTheNamesOnItsOwnSchedule() throws Exception {
        Customization tab = tabListing(NAMES);
        Launcher.onEdt(() -> tab.getPluginList().setSelectedValue("Alpha", false));
        // Alpha is selected first, and the new rows leave it out, so a name that was selected
        // disappears from the list.
        Launcher.plugins = "[[\"Beta\", \"b\", \"b\"], [\"Gamma\", \"c\", \"c\"]]";
        // This task's own run fills Beta and Gamma. It is cancelled in finally so it stops
        // touching the list.
        LoadData task = new LoadData(600_000, 50);
        try {
            tabListing(List.of("Beta", "Gamma"));
            Launcher.plugins = Launcher.PLUGINS;
            // run() is called directly on the test thread. The assertion right after it expects
            // the restored names to be in place as soon as it returns.
            task.run();
            assertEquals(NAMES, Arrays.asList(tab.model.toArray()));
        } finally {
            task.cancel();
            Launcher.plugins = Launcher.PLUGINS;
        }
    }

    @Test
    void aFailedLoadKeepsTheNamesAndLaterRunsGoOn() throws Exception {
        Customization tab = tabListing(NAMES);
        String site = System.getProperty("plugin.data.url");
        LoadData task = new LoadData(200, 300);
        try {
            int mark = Launcher.mark();
            // The URL changes while the task is scheduled, so its next run fails and writes a red
            // ConnectException.
            System.setProperty("plugin.data.url", "http://localhost:" + Launcher.closedPort() + "/x");
            assertEquals(Color.RED, Launcher.awaitLine(mark, "ConnectException"));
            // A failed load leaves the earlier names in the list.
            assertEquals(NAMES, Arrays.asList(tab.model.toArray()));
            Launcher.plugins = "[[\"Gamma\", \"c\", \"c\"]]";
            System.setProperty("plugin.data.url", site);
            // The same task keeps running after the failure: first it loads Gamma, then the
            // original three names again.
            tabListing(List.of("Gamma"));
            Launcher.plugins = Launcher.PLUGINS;
            tabListing(NAMES);
        } finally {
            task.cancel();
            System.setProperty("plugin.data.url", site);
            Launcher.plugins = Launcher.PLUGINS;
        }
    }

    @Test
    void selectingAPluginShowsItsScript() throws Exception {
        Customization tab = tabListing(NAMES);
        Launcher.onEdt(() -> tab.getPluginList().setSelectedValue("Beta", false));
        assertEquals("Beta saves the world.", tab.getPluginInfo().getText());
    }

    @Test
    void getPluginDownloadsTheSelectedFileIntoPlugins() throws Exception {
        Customization tab = tabListing(NAMES);
        File folder = new File("plugins");
        folder.mkdir();
        try {
            Launcher.onEdt(() -> {
                tab.getPluginList().setSelectedValue("Alpha", false);
                tab.getInstallPluginButton().doClick();
            });
            // The local site answers any path other than the data file with "jar " plus the path.
            // This content therefore proves the file came from /plugins/Alpha.jar.
            assertEquals("jar /plugins/Alpha.jar", Files.readString(new File(folder, "Alpha.jar").toPath()));

            int mark = Launcher.mark();
            Launcher.onEdt(() -> {
                // "../x" would resolve outside ./plugins/. The checks below confirm the folder
                // still holds only Alpha.jar and that no x.jar appeared in the working directory.
                tab.getPluginList().setSelectedValue("../x", false);
                tab.getInstallPluginButton().doClick();
            });
            assertEquals(Color.RED, Launcher.awaitLine(mark, "Invalid plugin name: ../x"));
            assertEquals(List.of("Alpha.jar"), Arrays.asList(folder.list()));
            assertFalse(new File("x.jar").exists());

            mark = Launcher.mark();
            Launcher.onEdt(() -> {
                tab.getPluginList().clearSelection();
                tab.getInstallPluginButton().doClick();
            });
            // With nothing selected, a click must report a NullPointerException in red instead of
            // downloading anything.
            assertEquals(Color.RED, Launcher.awaitLine(mark, "NullPointerException"));
        } finally {
            Launcher.delete(folder);
        }
    }
}
