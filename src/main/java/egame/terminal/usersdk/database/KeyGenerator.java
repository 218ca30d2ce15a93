package egame.terminal.usersdk.database;

public interface KeyGenerator {

	String generate(String imageUri);
}
