package garbezo.util.queue;

/**
   An exception that the <code>add</code> method of a <code>Queue</code> throws if the queue has
   been closed or is full, thereby not allowing for the object to be added to
   the queue.

   @see garbezo.util.queue.Queue
 */
public class QueueFullException extends Exception {

    /**
     * Also thrown when the queue is closed, so the catcher cannot tell a full queue from a closed
     * one.
     */
    public QueueFullException() {

        super("Failed to add to the queue because it is full or has been closed.");
    }
}
