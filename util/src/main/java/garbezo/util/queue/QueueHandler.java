package garbezo.util.queue;

/**
   A class that will be associated with a <tt>Queue</tt> must implement this
   interface. The class that implements the <tt>QueueHandler</tt> interface is
   the one that is given tasks to do upon handling of an object.

   @see garbezo.util.queue.Queue

 */
public interface QueueHandler {

    /**
     * Any Exception thrown here goes to failure listeners and the thread continues; an Error ends
     * the handler thread.
     */
    public void handle(Object obj)
        throws Exception;
}
