package garbezo.util.queue;

/**
   An object that implements the <tt>HandleFailureListener</tt> interface is
   called when a handler throws an Exception while handling an object of a queue.
*/
public interface HandleFailureListener {

    /**
     * Called on the handler thread that processed obj, with the listener lock held.
     */
    public void notifyHandleFailure(Queue queue,
                                    Object obj, Exception exception);
}
