package egame.terminal.usersdk.database;

/**
 * Records whether writing a cache entry failed.
 */
public class OutputTracker {
    boolean hasErrors;
}
