/*
 * Checks the config file list on the Customization tab against the two files that Launcher writes
 * into ./config/. It then checks that the select button shows the chosen file's text. Finally, it
 * checks that a click with nothing selected writes a NullPointerException in red to the console.
 */
package core;

import core.ui.components.Customization;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ConfigFilesTest {

    @Test
    void listsTheConfigFilesAndOpensTheSelectedOne() throws Exception {
        Launcher.gui();
        Customization tab = Customization.getSingleton();
        Set<Object> names = new HashSet<>();
        for (int i = 0; i < tab.getConfigFileList().getModel().getSize(); i++) {
            names.add(tab.getConfigFileList().getModel().getElementAt(i));
        }
        // The names are compared as a set, so the list's order is not checked.
        assertEquals(Set.of("server.properties", "ops.txt"), names);

        Launcher.onEdt(() -> {
            tab.getConfigFileList().setSelectedValue("server.properties", false);
            tab.getConfigFileSelectButton().doClick();
        });
        assertEquals("motd=Hello", tab.getConfigFileInfo().getText());

        // The mark is taken before the click, so awaitLine only searches text written after it.
        int mark = Launcher.mark();
        Launcher.onEdt(() -> {
            tab.getConfigFileList().clearSelection();
            tab.getConfigFileSelectButton().doClick();
        });
        assertEquals(Color.RED, Launcher.awaitLine(mark, "NullPointerException"));
    }
}
