package egame.terminal.usersdk;

/**
 * The login callback the game implements.
 */
public interface a_2 extends UserCallback {
}
