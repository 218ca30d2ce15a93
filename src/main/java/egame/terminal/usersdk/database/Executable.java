/*
 * Callback with a single no-argument action; float view code triggers it through execute.
 */
package egame.terminal.usersdk.database;

public interface Executable {
    public void execute();
}
