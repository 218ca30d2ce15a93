package egame.terminal.usersdk.database;

public interface LoadListener {
    void onScroll(int lastItem);

    void onLoadMore();
}
