/*
 * Pairs a FailType with the Throwable behind it; both are fixed at construction.
 */
package egame.terminal.usersdk.database;

public class LoadFailure {
    private final FailType failType;
    private final Throwable cause;

    public LoadFailure(FailType failType, Throwable cause) {
        this.failType = failType;
        this.cause = cause;
    }
}
