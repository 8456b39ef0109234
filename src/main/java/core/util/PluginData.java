package core.util;

/**
 * The plugin site's JSON as Gson fills it: each row of data is [name, script, download address].
 */
public class PluginData {

    private String[][] data;

    public String[][] getData() {
        return data;
    }
}
