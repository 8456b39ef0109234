package core.connection;

import core.ui.components.Customization;

import java.util.Timer;
import java.util.TimerTask;

public class LoadData extends TimerTask {

    public LoadData() {
        Timer timer = new Timer();
        // First timer run comes after 100000 ms, then every 600000 ms (10 minutes); the run() call
        // below also loads once right away.
        timer.scheduleAtFixedRate(this, 100000, 600000);
        run();
    }

    public LoadData(long rate, long time) {
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(this, time, rate);
    }

    private URLResourceLoader loaded = new URLResourceLoader();

    public void run() {
        System.out.println("run");
        //Update plugin info table names, replacing those of the last run.
        Customization.getSingleton().model.clear();
        for (int i = 0; i < loaded.getPluginData().getData().length; i++) {
            Customization.getSingleton().model.addElement(loaded.getPluginData().getData()[i][0]);
        }
    }
}
