package garbezo.util.queue;

/**
   A queue calls the notifyLowThreshold function of a
   <tt>LowThresholdListener</tt> just once, after removing an object that makes
   the number of objects in the queue less then or equal to the low threshold
   of the queue.
*/
public interface LowThresholdListener {

    /**
     * Called on the queue's notifier thread, not on the handler that removed.
     */
    public void notifyLowThreshold(Queue queue);
}
