/*
 * Order in which queued tasks are taken.
 */
package egame.terminal.usersdk.database;

/**
 * <b>FIFO</b> (First-In-First-Out) - list execution order<br />
 * <b>LIFO</b> (Last-In-First-Out) - stack execution order
 *
 */
public enum QueueOrder {
    FIFO, LIFO
}
