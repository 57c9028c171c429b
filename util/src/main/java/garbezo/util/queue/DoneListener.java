package garbezo.util.queue;

/**
   A queue calls the notifyDone function of a <tt>DoneListener</tt> just once,
   after the <tt>Queue</tt> has been closed and no handlers are running.
*/
public interface DoneListener {

    /**
     * Called on a handler thread while the queue's listener lock is held.
     */
    public void notifyDone(Queue queue);
}
