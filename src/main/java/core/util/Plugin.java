/*
 * Holds one plugin's name, script text and download address. All three are fixed when it is built
 * and read back through getters.
 */
package core.util;

public class Plugin {

    private final String name;
    private final String script;
    private final String download;

    public Plugin(String name, String script, String download) {
        this.name = name;
        this.script = script;
        this.download = download;
    }

    public String getName() {
        return name;
    }

    public String getScript() {
        return script;
    }

    public String getDownload() {
        return download;
    }
}
