/*
 * Stand-in for the game server, so that the launcher's START, STOP and RESTART can be tried on this
 * machine: it prints the delay it was given, then runs until it is ended.
 * Run: java stubs/Server.java DELAY
 */
public class Server {

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Stand-in server started with a delay of " + String.join(" ", args) + " seconds");
        Thread.sleep(Long.MAX_VALUE);
    }
}
