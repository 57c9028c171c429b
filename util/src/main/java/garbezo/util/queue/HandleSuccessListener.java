package garbezo.util.queue;

/**
   An object that implements the <tt>HandleSuccessListener</tt> interface is
   called after a handler finishes handling an object from a queue without
   throwing an exception of any kind.
*/
public interface HandleSuccessListener {

    /**
     * Called on the handler thread that processed obj, with the listener lock held.
     */
    public void notifyHandleSuccess(Queue queue,
                                    Object obj);
}
