/*
 * Builds the launcher's single window: three tabs whose panels come from the Console,
 * Customization and Feedback singletons, a console input field, and a button row that drives the
 * server through the ConnectionManager given to the constructor. The constructor stores the
 * manager, lays out the components with GroupLayout, starts the Customization updater on a
 * background thread, then shows the frame. Start and restart pass the delay field's text as their
 * only argument; stop passes nothing. The screenshot button captures whichever window holds
 * keyboard focus and saves it as a numbered png under ./screenshots, reporting the outcome in the
 * console.
 */
package core.ui;

import core.connection.ConnectionManager;
import core.ui.components.Console;
import core.ui.components.Customization;
import core.ui.components.Feedback;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class GUI extends JFrame {

    /**
     * Target of the start, stop and restart clicks; it is read only inside the button handlers, so
     * it must be non-null by the time a button is pressed.
     */
    private ConnectionManager conn;

    /** Creates new form GUI */
    public GUI(ConnectionManager conn) {
        this.conn = conn;
        initComponents();
        // The frame is shown only after initComponents has created and laid out its components, so
        // it never appears half built.
        setVisible(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tabs = new javax.swing.JTabbedPane();
        stopServerButton = new javax.swing.JButton();
        startServerButton = new javax.swing.JButton();
        restartServerButton = new javax.swing.JButton();
        delayInputField = new javax.swing.JTextField();
        delayLabel = new javax.swing.JLabel();
        screenshotButton = new javax.swing.JButton();

        // Closing the window ends the whole JVM, including the background updater thread started
        // below.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Server Launcher");
        setLocationByPlatform(true);
        setName("GUI"); // NOI18N
        // No pack call follows, so this preferred size does not size the frame; the setSize call
        // at the end of this method does.
        setPreferredSize(new java.awt.Dimension(1052, 570));
        setResizable(false);

        // Tab order fixes the indices: Console is 0, Customization 1, Report 2, and any selection
        // by index depends on this order.
        tabs.addTab("Console", Console.getSingleton().getConsoleScrollPane());

        tabs.addTab("Customization",  Customization.getSingleton().getCustomizationPanel());

        tabs.addTab("Report", Feedback.getSingleton().getReportTab());

        /*
         * Used for loading data in the background.
         */
        ExecutorService executor = Executors.newCachedThreadPool();
        // The updater runs on a pool thread, so its loading does not hold up the thread building
        // this window; the executor is not kept, so nothing here can cancel or await that work.
        executor.submit(Customization.getSingleton().updater);

        // GroupLayout must be set on the same container it was created for; laying out any other
        // container with it throws.
        javax.swing.GroupLayout customizationPanelLayout = new javax.swing.GroupLayout(Customization.getSingleton().getCustomizationPanel());
        Customization.getSingleton().getCustomizationPanel().setLayout(customizationPanelLayout);
        // Horizontally: the plugin list label over the plugin scroll pane (preferred width 259),
        // then a block holding the install button with the plugin info pane (preferred 211), a
        // stretchable gap preferring 95, the config file info pane with its select button
        // (preferred 211), and the config file scroll pane fixed at 259; in the same block the
        // config file label is pushed right, ending 108 from the block's right edge.
        customizationPanelLayout.setHorizontalGroup(
            customizationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(customizationPanelLayout.createSequentialGroup()
                .addGroup(customizationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent( Customization.getSingleton().getPluginListLabel(), javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent( Customization.getSingleton().getPluginScrollPane(), javax.swing.GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE))
                .addGroup(customizationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(customizationPanelLayout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(customizationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent( Customization.getSingleton().getInstallPluginButton(), javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent( Customization.getSingleton().getPluginInfoScrollPane(), javax.swing.GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 95, Short.MAX_VALUE)
                        .addGroup(customizationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent( Customization.getSingleton().getConfigFileInfoScrollPane(), javax.swing.GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
                            .addComponent( Customization.getSingleton().getConfigFileSelectButton(), javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent( Customization.getSingleton().getConfigFileScrollPane(), javax.swing.GroupLayout.PREFERRED_SIZE, 259, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                        customizationPanelLayout.createSequentialGroup()
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent( Customization.getSingleton().getConfigFileLabel())
                            .addGap(108, 108, 108)))
                )
        );
        // Vertically the two labels share one baseline row; below a flexible gap, the plugin
        // scroll pane (preferred height 438), the config file scroll pane and a column of the two
        // info panes above the install and select buttons, each button fixed at 48 high, all
        // occupy the same span.
        customizationPanelLayout.setVerticalGroup(
            customizationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                customizationPanelLayout.createSequentialGroup()
                    .addGroup(customizationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent( Customization.getSingleton().getPluginListLabel())
                        .addComponent( Customization.getSingleton().getConfigFileLabel()))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(customizationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent( Customization.getSingleton().getPluginScrollPane(), javax.swing.GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                        .addGroup(customizationPanelLayout.createSequentialGroup()
                            .addGroup(customizationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent( Customization.getSingleton().getPluginInfoScrollPane(), javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent( Customization.getSingleton().getConfigFileInfoScrollPane(), javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(customizationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addComponent( Customization.getSingleton().getInstallPluginButton(), javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent( Customization.getSingleton().getConfigFileSelectButton(), javax.swing.GroupLayout.PREFERRED_SIZE, 48, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addComponent( Customization.getSingleton().getConfigFileScrollPane())))
        );

        // Report tab: the submission form scroll pane and the send button both span the full
        // width, the button preferring 1047.
        javax.swing.GroupLayout reportTabLayout = new javax.swing.GroupLayout(Feedback.getSingleton().getReportTab());
        Feedback.getSingleton().getReportTab().setLayout(reportTabLayout);
        reportTabLayout.setHorizontalGroup(
            reportTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(Feedback.getSingleton().getSubmissionFormScrollPane())
            .addComponent( Feedback.getSingleton().getSendFeedbackButton(), javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 1047, Short.MAX_VALUE)
        );
        // The form is fixed at 384 high; the send button prefers 70 and may grow to take any
        // remaining height.
        reportTabLayout.setVerticalGroup(
            reportTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(reportTabLayout.createSequentialGroup()
                .addComponent(Feedback.getSingleton().getSubmissionFormScrollPane(), javax.swing.GroupLayout.PREFERRED_SIZE, 384, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent( Feedback.getSingleton().getSendFeedbackButton(), javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
        );

        // Each server button gets the same bold 14 point font and its own colour: red for stop,
        // green for start, teal for restart.
        stopServerButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        stopServerButton.setForeground(Color.RED);
        stopServerButton.setText("STOP");
        stopServerButton.setToolTipText("Stop the server");
        // The anonymous listener only forwards the click to stopServer; start, restart and
        // screenshot are wired the same way below.
        stopServerButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopServer(evt);
            }
        });

        startServerButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        startServerButton.setForeground(new java.awt.Color(0, 204, 0));
        startServerButton.setText("START");
        startServerButton.setToolTipText("start the server");
        // These width hints do not decide the on-screen widths: the main layout below pins start
        // to 99 and restart to 111, and stretches the buttons vertically to fill their row.
        startServerButton.setMaximumSize(new java.awt.Dimension(71, 25));
        startServerButton.setPreferredSize(new java.awt.Dimension(71, 25));
        startServerButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startServer(evt);
            }
        });

        restartServerButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        restartServerButton.setForeground(new java.awt.Color(0, 153, 153));
        restartServerButton.setText("RESTART");
        restartServerButton.setToolTipText("restart the server");
        restartServerButton.setMaximumSize(new java.awt.Dimension(71, 25));
        restartServerButton.setMinimumSize(new java.awt.Dimension(79, 25));
        restartServerButton.setPreferredSize(new java.awt.Dimension(77, 25));
        restartServerButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                restartServer(evt);
            }
        });

        // Initial delay text is 10; the label's tooltip reads it as seconds, but nothing in this
        // class parses or checks it.
        delayInputField.setText("10");

        delayLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        delayLabel.setText("Delay");
        delayLabel.setToolTipText("Delay in seconds");
        delayLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

        screenshotButton.setText("Screenshot");
        screenshotButton.setToolTipText("Take a screenshot of an error");
        screenshotButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                takeScreenshot(evt);
            }
        });

        // Main content: the tabs and the console input field each span the full width; below them
        // one right-aligned row holds the screenshot button (232 wide), a stretchable gap, the
        // delay label, the delay field (49), then restart (111), start (99) and stop (99).
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(tabs)
            .addComponent( Console.getSingleton().getConsoleInputField())
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                layout.createSequentialGroup()
                    .addComponent(screenshotButton, javax.swing.GroupLayout.PREFERRED_SIZE, 232, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(delayLabel)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(delayInputField, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(restartServerButton, javax.swing.GroupLayout.PREFERRED_SIZE, 111, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(startServerButton, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(stopServerButton, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        // Vertically the tabs are fixed at 488 high and the console input sits at its preferred
        // height; in the last row the delay label and field share a baseline and are pushed down
        // by a gap of at least 22, while the four buttons stretch to the row's height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(tabs, javax.swing.GroupLayout.PREFERRED_SIZE, 488, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent( Console.getSingleton().getConsoleInputField(), javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                        layout.createSequentialGroup()
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 22, Short.MAX_VALUE)
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(delayLabel)
                                .addComponent(delayInputField, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(stopServerButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(startServerButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(restartServerButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(screenshotButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                )
        );

        // Final frame size, 16 wider and 38 taller than the preferred size set above (1052 by
        // 570).
        setSize(new java.awt.Dimension(1068, 608));
        // A null argument centres the frame on the screen.
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The field is read at click time, so the last typed value is used; an empty or non-numeric
     * entry reaches conn.start unchanged.
     */
    private void startServer(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startServer
        // The argument is the delay field's text.
        String[] args = new String[]{delayInputField.getText()};
        // Debug trace on standard output, not in the console tab.
        System.out.println("called this");
        conn.start(args);
    }//GEN-LAST:event_startServer

    /**
     * Builds the same one-element argument array as startServer and hands it to conn.restart
     * instead.
     */
    private void restartServer(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_restartServer
        String[] args = new String[]{delayInputField.getText()};
        System.out.println("called this2");
        conn.restart(args);
    }//GEN-LAST:event_restartServer

    /**
     * Returns an int from 0 to max inclusive: Math.random lies in [0, 1), so scaling by max + 1
     * and truncating gives 0 to max; for max 100, a draw of 0.999 gives 100.899, truncated to 100.
     */
    private static int random(int max) {
        return (int) (Math.random() * (max + 1));
    }

    /**
     * Static, so it needs no GUI instance; it captures the window that has keyboard focus at the
     * moment of the call, which need not be this frame.
     */
    public static void takeScreenshot(java.awt.event.ActionEvent evt) {
        try {
            // With no focused window this is null and the next line throws; the catch below
            // reports it in red.
            Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
            Point point = window.getLocationOnScreen();
            int x = point.x;
            int y = point.y;
            int w = window.getWidth();
            int h = window.getHeight();

            // The Robot is bound to the screen device showing the window, so the capture reads
            // from that screen.
            Robot robot = new Robot(window.getGraphicsConfiguration().getDevice());
            // Location and size are both in screen terms, so the rectangle covers the whole
            // window, decorations included.
            Rectangle captureSize = new Rectangle(x, y, w, h);
            BufferedImage bufferedimage = robot.createScreenCapture(captureSize);
            // Starts from a random number up to 100; a number already in use moves on to the next.
            int picNumber = random(100);
            // The written format and extension are always png.
            String fileNamePrefix = "launcher";

            // Example: a draw of 42 gives ./screenshots/launcher 42.png, resolved against the
            // working directory.
            File file = new File("./screenshots/" + fileNamePrefix + " " + picNumber + ".png");
            // If launcher 42.png exists, 43 is tried, then 44, until a free name is found, so
            // numbers may pass 100.
            while (file.exists()) {
                file = new File("./screenshots/" + fileNamePrefix + " " + ++picNumber + ".png");
            }
            // Creating and closing an empty file claims the name before the image is written; if
            // the screenshots directory does not exist, this throws and the failure goes to the
            // console in red.
            new FileImageOutputStream(file).close();

            ImageIO.write(bufferedimage, "png", file);
            Console.writeToConsole("Screenshot taken!", Color.GREEN);
        } catch (Exception e) {
            Console.writeToConsole(e, Color.RED);
        }
    }

    /**
     * Stop takes no arguments, so the delay field is not read.
     */
    private void stopServer(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stopServer
        conn.stop();
    }//GEN-LAST:event_stopServer

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField delayInputField;
    private JLabel delayLabel;
    private JButton restartServerButton;
    private JButton screenshotButton;
    private JButton startServerButton;
    private JButton stopServerButton;
    private JTabbedPane tabs;
    // End of variables declaration//GEN-END:variables
    public JTextField getDelayInputField() {
        return delayInputField;
    }

    /**
     * Like the other getters, this returns the component placed in the frame, so changes made
     * through it show on screen.
     */
    public JLabel getDelayLabel() {
        return delayLabel;
    }

    public JButton getRestartServerButton() {
        return restartServerButton;
    }

    public JButton getScreenshotButton() {
        return screenshotButton;
    }

    public JButton getStartServerButton() {
        return startServerButton;
    }

    public JButton getStopServerButton() {
        return stopServerButton;
    }

    public JTabbedPane getTabs() {
        return tabs;
    }

    /**
     * Setters only replace the field: the component already placed in the layout stays on screen,
     * while startServer and restartServer then read the text of the new field instead.
     */
    public void setDelayInputField(JTextField delayInputField) {
        this.delayInputField = delayInputField;
    }

    public void setDelayLabel(JLabel delayLabel) {
        this.delayLabel = delayLabel;
    }

    public void setRestartServerButton(JButton restartServerButton) {
        this.restartServerButton = restartServerButton;
    }

    public void setScreenshotButton(JButton screenshotButton) {
        this.screenshotButton = screenshotButton;
    }

    /**
     * The replacement button is neither added to the layout nor given the listener that calls
     * startServer.
     */
    public void setStartServerButton(JButton startServerButton) {
        this.startServerButton = startServerButton;
    }

    public void setStopServerButton(JButton stopServerButton) {
        this.stopServerButton = stopServerButton;
    }

    public void setTabs(JTabbedPane tabs) {
        this.tabs = tabs;
    }
}
