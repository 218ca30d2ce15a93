package egame.terminal.usersdk.database;

import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;

/**
 * The image loader's last-in-first-out task queue.
 */
public class LifoBlockingQueue<E> extends LIFOLinkedBlockingDeque<E> {
}
