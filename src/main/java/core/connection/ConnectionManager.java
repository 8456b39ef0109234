/*
 * Server control contract: start and restart take arguments, stop takes none.
 */
package core.connection;

public interface ConnectionManager {

    public void start(String[] args);

    public void stop();

    public void restart(String[] args);

}
