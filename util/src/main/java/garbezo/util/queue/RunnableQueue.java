package garbezo.util.queue;

/**
   A queue where the objects added are <code>Runnable</code>s. Each element in
   the queue is handled by invoking its <code>run</code> method.

   @see java.lang.Runnable
 */
public class RunnableQueue extends Queue {

    /**
       @param numberOfHandlers
       Number of handler threads.
     */
    public RunnableQueue(int numberOfHandlers) 
        throws Exception {

        super(numberOfHandlers, RunnableHandler.class);
    }

    static class RunnableHandler implements QueueHandler {

        /**
         * The queue creates handlers with newInstance, which needs this public no-argument
         * constructor.
         */
        public RunnableHandler() {}

        /**
         * An object that is not a Runnable fails the cast, and the failure listeners receive the
         * ClassCastException.
         */
        public void handle(Object obj)
            throws Exception {

            ((Runnable)obj).run();
        }
    }
}
