/*
 * Fetches plugin data as JSON from a URL and parses it into PluginData with Gson, closing the
 * stream afterwards; any exception, from a bad address, the network or the parse, is printed to
 * the console in red and null is returned.
 */
package core.connection;

import com.google.gson.Gson;

import core.ui.components.Console;
import core.util.PluginData;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class URLResourceLoader {

    public URLResourceLoader() {
        getPluginData();
    }

    public PluginData getPluginData() {
        try {
            // The system property, when set, replaces the built-in address.
            URL url = new URL(System.getProperty("plugin.data.url",
                    "http://www.plugins.example/uploads/plugins/pluginData3.txt"));
            try (BufferedReader input = new BufferedReader(new InputStreamReader(url.openStream()))) {
                Gson parser = new Gson(); //Create the parser.
                return parser.fromJson(input, PluginData.class);
            }
        } catch (Exception e) {
            Console.writeToConsole(e, Color.RED);
        }
        return null;
    }
}
