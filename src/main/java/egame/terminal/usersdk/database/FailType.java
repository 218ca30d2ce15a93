/*
 * Categories of load failure; LoadFailure pairs one with its cause.
 */
package egame.terminal.usersdk.database;

public enum FailType {

    IO_ERROR,
    DECODING_ERROR,
    NETWORK_DENIED,
    OUT_OF_MEMORY,
    UNKNOWN
}
