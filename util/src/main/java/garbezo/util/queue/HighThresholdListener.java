package garbezo.util.queue;

/**
   A queue calls the notifyHighThreshold function of a
   <tt>HighThresholdListener</tt> just once, after adding an object that makes
   the number of objects in the queue greater than or equal to high threshold
   of the queue.
*/
public interface HighThresholdListener {

    /**
     * Called on the queue's notifier thread, not on the thread that added.
     */
    public void notifyHighThreshold(Queue queue);
}
