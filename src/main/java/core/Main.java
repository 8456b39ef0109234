/*
 * Builds the launcher window on the Swing event thread and gives it a manager that runs the server
 * as a local process.
 */
package core;

import core.connection.ProcessConnectionManager;
import core.ui.GUI;

public class Main {

    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(() -> new GUI(new ProcessConnectionManager()));
    }
}
