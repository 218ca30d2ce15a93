package egame.terminal.usersdk.database;

/**
 * The no-data view's retry: the same reload as the error view's.
 */
class NoDataRetryListener extends ErrorRetryListener {

    NoDataRetryListener(GiftFragment fragment) {
        super(fragment);
    }
}
