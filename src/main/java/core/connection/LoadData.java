package core.connection;

import core.ui.components.Customization;
import core.util.Plugin;
import core.util.PluginData;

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

    private URLResourceLoader loader = new URLResourceLoader();

    public void run() {
        System.out.println("run");
        PluginData data = loader.getPluginData();
        if (data == null) {
            return; // The loader has shown the failure in red; the names of the last run stay.
        }
        //Update plugin info table names and their plugins, replacing the names of the last run.
        Customization.getSingleton().model.clear();
        for (int i = 0; i < data.getData().length; i++) {
            Customization.getSingleton().model.addElement(data.getData()[i][0]);
            Customization.getSingleton().pluginMap.put(data.getData()[i][0], new Plugin(data.getData()[i][0], data.getData()[i][1], data.getData()[i][2]));
        }
    }
}
