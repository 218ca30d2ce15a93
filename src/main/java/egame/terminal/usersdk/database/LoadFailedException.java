/*
 * Checked exception without a message that carries an ImageLoadEngine as its failReason.
 */
package egame.terminal.usersdk.database;

class LoadFailedException extends Exception {
    final ImageLoadEngine failReason;

    LoadFailedException(ImageLoadEngine failReason) {
        super();
        this.failReason = failReason;
    }
}
