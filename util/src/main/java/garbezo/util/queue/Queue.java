package garbezo.util.queue;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import garbezo.util.io.FileFinder;
import garbezo.util.synch.NumberSequencer;
import garbezo.util.synch.SynchronizedBoolean;

/**
   A task queue for tasks that look at each queued object in the same way,
   i.e. <code>handle(Object obj)</code>. The objects are processed FIFO. The
   <code>handle</code> method must be implemented by a
   <code>QueueHandler</code> class given in the constructor.

   <br><br>The handle method starts the threads that execute the
   processing.

   <br><br>The queue can be closed, which will make the threads finish when the
   queue is empty. If the queue is not explicitly closed, there is no
   guarantee that any given object in the queue is actually processed.

   <br><br>If adding an object reaches a high threshold, the queue will
   notify <code>notifyHighThreshold</code> of any registered
   <code>HighThresholdListener</code> objects.

   <br><br>If removing an object reduces the number of queued objects to
   below or equal to a given low threshold, the queue will notify
   <code>notifyLowThreshold</code> of any registered
   <code>LowThresholdListener</code> objects.

   <br><br>If the queue is closed, <code>notifyDone</code> will be called once
   for all registered <code>DoneListener</code>s when the queue is empty and
   a handler has finished.

   <br><br>If an <code>Exception</code> is thrown while handling an object, the
   queue will notify <code>notifyHandleFailure</code> of any registered
   <code>HandleFailureListener</code> objects. The handler thread then goes
   on with the next object.

   <br><br>If the object is successfully handled, the queue will notify
   <code>notifyHandleSuccess</code> of any registered
   <code>HandleSuccessListener</code> objects.

   <br><br>Listeners shall not add elements into the queue.

   <br><br>Listener addition and notification is thread-safe.

   @see java.io.FileFilter
   @see garbezo.util.queue.DoneListener
   @see garbezo.util.queue.LowThresholdListener
   @see garbezo.util.queue.HighThresholdListener
   @see garbezo.util.queue.HandleSuccessListener
   @see garbezo.util.queue.HandleFailureListener
   @see garbezo.util.queue.QueueFullException
   @see garbezo.util.queue.QueueHandler
   @see garbezo.util.synch.SynchronizedBoolean
   @see garbezo.util.synch.NumberSequencer
 */
public class Queue {

    /**
     * Static, so every Queue gets its own number in its thread group name.
     */
    static NumberSequencer threadGroupIndex = new NumberSequencer();

    /**
     * queueLock guards the queue, queueClosed, the thresholds and the capacity; idle handler
     * threads wait on it.
     */
    Object queueLock;
    LinkedList queue;

    boolean queueClosed;

    int lowThreshold;
    int highThreshold;
    int queueCapacity;

    // Listener collections synchronized access.
    Object listenersLock;
    Set doneListeners;
    Set lowThresholdListeners;
    Set highThresholdListeners;
    Set handleFailureListeners;
    Set handleSuccessListeners;
    /**
     * Guarded by listenersLock; keeps done notification to at most once per queue.
     */
    boolean doneListenersNotified;

    ThreadGroup threadGroup;

    List handlerThreads;

    NotifierThread notifierThread;

    /**
       By default, the thread group is daemon and the default capacity of the
       queue is <code>Integer.MAX_VALUE</code>.

       @param handlerCount
       Number of handler threads. Corresponds to number of simultaneous threads
       running the code.

       @param handlerClass
       Class implementing the <code>QueueHandler</code> interface. One
       instance is created for each handler thread.

     */
    public Queue(int  handlerCount,
                 Class handlerClass)
        throws Exception {

        // Create non-static objects.
        queueLock = new Object();
        listenersLock = new Object();
        queue = new LinkedList();
        doneListeners = new HashSet();
        lowThresholdListeners = new HashSet();
        highThresholdListeners = new HashSet();
        handleFailureListeners = new HashSet();
        handleSuccessListeners = new HashSet();
        queueClosed = false;
        doneListenersNotified = false;
		// -1 disables threshold notifications: the size is never below 0, so sizeAfter<=-1 and
		// sizeBefore<-1 never hold.
		lowThreshold = -1;
		highThreshold = -1;
		queueCapacity = Integer.MAX_VALUE;

        // ThreadGroup.setDaemon only makes the group destroy itself after its last thread ends.
        // Each thread takes its daemon flag from the creating thread, and only the notifier sets
        // its own.
        threadGroup = 
            new ThreadGroup
            (new StringBuffer("Queue").append(threadGroupIndex.nextString()).toString());
        // Daemon by default.
        threadGroup.setDaemon(true);

        // Create initial handlers.
        handlerThreads = new ArrayList(handlerCount);
        // One handler instance per thread, created with newInstance, so handlerClass needs an
        // accessible no-argument constructor.
        for (int i=0; i<handlerCount; ++i) {
            handlerThreads.add
                (new HandlerThread(this, 
                                   (QueueHandler)(handlerClass.newInstance()), 
                                   threadGroup,
                                   i));
        }

        notifierThread = new NotifierThread(this, threadGroup);
        notifierThread.setPriority(notifierThread.getPriority()+1);
    }

    /**
       Sets the queue handlers priority. The notifier thread priority will be
       this priority+1.
    */
    public void setHandlerThreadsPriority(int priority)
        throws Exception {

        // The range stops one below MAX_PRIORITY so that priority+1 stays valid for the notifier:
        // 1 to 9 with the standard bounds.
        if ((priority>=Thread.MIN_PRIORITY)&&
            (priority<Thread.MAX_PRIORITY)) {
            notifierThread.setPriority(priority+1);
            Iterator i = handlerThreads.iterator();
            while (i.hasNext()) {
                ((Thread)i.next()).setPriority(priority);
            }
        } else  {
            throw new IllegalArgumentException(
                  new StringBuffer("Priority ").append(priority).
                  append(" is not at least ").append(Thread.MIN_PRIORITY).
                  append(" and at most ").
                  append(Thread.MAX_PRIORITY-1).toString());
        }
    }

    /**
       If the queue is closed (been called <code>closeAndHandle</code>) or the
       queue is full, it throws a <code>QueueFullException</code>. Notifies all
       the HighThresholdListeners if the queue had a lower size than the high
       threshold and now it has a greater than or equal to it.
    */
    public void add(Object obj)
        throws QueueFullException {

        // Nulls are dropped here only; addAll does not filter them.
        if (obj==null) {
            return;
        }

        synchronized (queueLock) {

            if (queueClosed) {
                throw new QueueFullException();
            }

            int sizeBefore = queue.size();
            int sizeAfter = sizeBefore+1;

            // sizeAfter<0 catches int overflow when adding to a queue already at
            // Integer.MAX_VALUE.
            if ((sizeAfter>queueCapacity)||
                (sizeAfter<0)) {
                throw new QueueFullException();
            }

            queue.addLast(obj);

            // Fires only on crossing: with highThreshold 5, going from 4 to 5 notifies and going
            // from 5 to 6 does not.
            if ((sizeBefore<highThreshold)&&
                (sizeAfter>=highThreshold)) {
                notifierThread.notifyHighThreshold();
            }

            // One object was added, so waking one waiting handler is enough.
            queueLock.notify();
        }
    }

    /**
       If the queue is closed (been called <code>closeAndHandle</code>) or the
       queue is full that is, it is going to overflow while trying to add a
       collection of objects, it throws a <code>QueueFullException</code>.

       <br><br>Notifies all the
       <code>HighThresholdListener</code>s if the queue had a lower size than
       the high threshold and now it has a greater than or equal to it.

       @see java.util.List#addAll
    */
    public void addAll(Collection objects)
        throws QueueFullException {

        if ((objects!=null)&&(!objects.isEmpty())) {

            synchronized (queueLock) {

                if (queueClosed) {
                    throw new QueueFullException();
                }

                int sizeBefore = queue.size();
                int sizeAfter = sizeBefore+objects.size();

                // Overflow check as in add: a large collection added to a large queue can wrap
                // sizeAfter below 0.
                if ((sizeAfter>queueCapacity)||
                    (sizeAfter<0)) {
                    throw new QueueFullException();
                }

                queue.addAll(objects);

                if ((sizeBefore<highThreshold)&&
                    (sizeAfter>=highThreshold)) {
                    notifierThread.notifyHighThreshold();
                }

                // Several objects were added, so all waiting handlers are woken.
                queueLock.notifyAll();
            }
        }
    }

    /**
       Adds the files found under a directory that match the filter.

       <br><br>If the queue is closed (been called <code>closeAndHandle</code>) or the
       queue is full, it throws a <code>QueueFullException</code>. Other
       failures are ignored.
    */
    public void add(String rootDirectory, FileFilter fileFilter)
        throws QueueFullException {

        try {

            FileFinder.addToQueue(rootDirectory, fileFilter, this);

        } catch (QueueFullException e) {

            // Only a refused add is rethrown; any other failure while searching is swallowed.
            throw e;

        } catch (Exception e) {

            // Pass.
        }
    }

    /**
       Definition of the queue capacity without blocking. The add
       method throws an <code>QueueFullException</code> when an attempt is made to add an
       element and capacity is exceeded.
    */
    public void setCapacity(int capacity) {
        synchronized (queueLock) {
            // Checked only on later adds; objects already queued beyond a lowered capacity stay
            // queued.
            queueCapacity = capacity;
        }
    }

    /**
       @return
       Number of objects in the queue.
    */
    public int getSize() {
        int size;

        synchronized (queueLock) {
            size = queue.size();
        }

        return size;
    }

    /**
       For details of the behaviour with low threshold see
       <code>Queue</code>.
       Default is -1.
    */
    public void setLowThreshold(int lowThreshold) {

        synchronized (queueLock) {

            this.lowThreshold = lowThreshold;
        }
    }

    /**
       For details of the behaviour with high threshold see
       <code>Queue</code>.
       Default is -1.
    */
    public void setHighThreshold(int highThreshold) {

        synchronized (queueLock) {

            this.highThreshold = highThreshold;
        }
    }

    /**
       For notification when a closed queue is done.

       @see garbezo.util.queue.DoneListener
    */
    public void addDoneListener(DoneListener listener) {

        synchronized (listenersLock) {
            doneListeners.add(listener);
        }
    }

    /**
       For notification when the size of the queue decreases to an amount lower
       or equal to <code>lowThreshold</code>. Notification is performed
       asynchronously.

       @see garbezo.util.queue.Queue#setLowThreshold
    */
    public void addLowThresholdListener(LowThresholdListener listener) {

        synchronized (listenersLock) {
            lowThresholdListeners.add(listener);
        }
    }

    /**
       For notification when the size of the queue increases to an amount
       greater than or equal to <code>highThreshold</code>. Notification is
       performed asynchronously.

       @see garbezo.util.queue.Queue#setHighThreshold
    */
    public void addHighThresholdListener(HighThresholdListener listener) {

        synchronized (listenersLock) {
            highThresholdListeners.add(listener);
        }
    }

    /**
       Notification is performed on the handler thread when there is an
       Exception while handling.

       @see garbezo.util.queue.HandleFailureListener
    */
    public void addHandleFailureListener(HandleFailureListener listener) {

        synchronized (listenersLock) {
            handleFailureListeners.add(listener);
        }
    }

    /**
       Notification is performed on the handler thread after the object was
       handled.

       @see garbezo.util.queue.HandleSuccessListener
    */
    public void addHandleSuccessListener(HandleSuccessListener listener) {

        synchronized (listenersLock) {
            handleSuccessListeners.add(listener);
        }
    }

    /**
       Starts the notifier thread and the handler threads.
    */
    public void handle() {

        // Each Thread can be started once, so only one call to handle or closeAndHandle is allowed
        // per queue; a second start throws IllegalThreadStateException.
        notifierThread.start();

        // Start all threads after.
        Iterator i = handlerThreads.iterator();
        while (i.hasNext()) {
            ((HandlerThread)i.next()).start();
        }
    }

    /**
       Closes the queue so that no more objects can be added and starts the
       handlers. The handler threads finish once the queue is empty and the
       <code>DoneListener</code>s are then notified.
    */
    public void closeAndHandle() {

        synchronized (queueLock) {
            // Closed before the threads start, so handlers that find the queue empty end instead
            // of waiting.
            queueClosed = true;
        }

        handle();
    }

    /**
       @param timeout
       Time to wait for each thread.
    */
    public void waitUntilDone(long timeout)
        throws InterruptedException {

        // The timeout applies to each join separately, so the total wait can exceed it. join(0)
        // waits without limit.
        Iterator i = handlerThreads.iterator();
        while (i.hasNext()) {
            ((HandlerThread)i.next()).join(timeout);
        }

        // Stopped after the handlers so that threshold signals from the last removals can still be
        // delivered.
        notifierThread.signalStop();
        notifierThread.join(timeout);
    }

    /**
       Signals all threads in the queue to stop. Queue will not notify done
       listeners.
    */
    public void stop() {

        // Handlers stop after their current object. Objects left in the queue are not handled, and
        // a handler stopping this way does not notify done listeners.
        Iterator i = handlerThreads.iterator();
        while (i.hasNext()) {
            ((HandlerThread)i.next()).signalStop();
        }
        notifierThread.signalStop();
    }

    public ThreadGroup getThreadGroup() {

        return threadGroup;
    }

    static class HandlerThread extends Thread {

        QueueHandler handler;
        SynchronizedBoolean signaledToStop;
        final Queue owner;

        public HandlerThread(Queue owner, QueueHandler handler, ThreadGroup threadGroup, int i) {

            super(threadGroup, new StringBuffer("QueueHandler").append(Integer.toString(i)).toString());
            this.owner = owner;
            this.handler = handler;
            signaledToStop = new SynchronizedBoolean(false);
        }

        public void run() {

            boolean queueClosedAndEmpty = false;

            while (true) {

                // Checked before each removal, so a stop signal ends the thread after its current
                // object.
                if (signaledToStop.isTrue()) {
                    break;
                }

                Object obj = null;

                synchronized (owner.queueLock) {

                    try {
                        int sizeBefore = owner.queue.size();
                        obj = owner.queue.removeFirst();
                        int sizeAfter = owner.queue.size();

                        // Fires only on crossing: with lowThreshold 2, going from 3 to 2 notifies
                        // and going from 2 to 1 does not.
                        if ((sizeBefore>owner.lowThreshold)&&
                            (sizeAfter<=owner.lowThreshold)) {
                            owner.notifierThread.notifyLowThreshold();
                        }

                    } catch (NoSuchElementException e) {

                        // removeFirst throws on an empty queue. A closed queue will get no more
                        // objects, so the thread ends instead of waiting.
                        if (owner.queueClosed) {
                            // Queue is closed and empty.
                            queueClosedAndEmpty = true;
                            break;
                        } else {
                            // Re-checked under queueLock, which signalStop also takes before
                            // notifyAll, so a stop signal cannot slip in between this check and
                            // wait().
                            if (signaledToStop.isTrue()) {
                                break;
                            }

                            // Wait for an addition or a stop signal.
                            try {
                                // Interrupts and spurious wakeups just loop back to re-check the
                                // stop flag, the closed flag and the queue.
                                owner.queueLock.wait();
                            } catch (Exception e2) {
                                // Pass.
                            }
                            // Check for closed and stop.
                            continue;
                        }
                    }
                }

                try {

                    // Runs outside queueLock so other handler threads can take objects meanwhile.
                    handler.handle(obj);

                    // Listeners run while holding listenersLock, so success and failure
                    // notifications from different handler threads never overlap. An exception
                    // from a success listener is caught below, so failure listeners can then be
                    // called for the same object.
                    synchronized (owner.listenersLock) {
                        Iterator i = owner.handleSuccessListeners.iterator();
                        while (i.hasNext()) {
                            ((HandleSuccessListener)(i.next())).
                                notifyHandleSuccess(owner, obj);
                        }
                    }

                } catch (Exception e) {

                    synchronized (owner.listenersLock) {
                        Iterator i = owner.handleFailureListeners.iterator();
                        while (i.hasNext()) {
                            ((HandleFailureListener)(i.next())).
                                notifyHandleFailure(owner, obj, e);
                        }
                    }
                }
            }

            // Only the first handler thread to find the queue closed and empty notifies;
            // doneListenersNotified keeps later threads from notifying again.
            if (queueClosedAndEmpty) {

                synchronized (owner.listenersLock) {

                    if (!owner.doneListenersNotified) {

                        Iterator i = owner.doneListeners.iterator();
                        while (i.hasNext()) {
                            ((DoneListener)(i.next())).notifyDone(owner);
                        }

                        owner.doneListenersNotified = true;
                    }
                }
            }
        }

        public void signalStop() {

            signaledToStop.setTrue();
            synchronized (owner.queueLock) {
                // Wakes every waiting handler, because the one being stopped cannot be singled
                // out; the others re-check and wait again.
                owner.queueLock.notifyAll();
            }
        }
    }

    static class NotifierThread extends Thread {

        /**
         * Guarded by this thread's monitor. Each notify method clears the other flag, so only the
         * latest crossing is delivered.
         */
        boolean low;
        boolean high;
        boolean stop;
        final Queue owner;

        public NotifierThread(Queue owner, ThreadGroup threadGroup) {

            super(threadGroup, "ThresholdNotifier");
            this.owner = owner;
            setDaemon(true);
            low = false;
            high = false;
            stop = false;
        }

        public void run() {

            while (true) {

                boolean notifyLow = false;
                boolean notifyHigh = false;

                synchronized (this) {

                    if (stop) {
                        break;
                    }

                    try {
                        // A signal set before this point, such as a threshold crossed before the
                        // thread started, is acted on without waiting.
                        if (!high && !low) wait();
                    } catch (InterruptedException e) {
                        // Anyway, there is an if checking for stop below.
                    }

                    if (stop) {
                        break;
                    }

                    // high and low are never both true, since each notify method clears the other.
                    if (high) {
                        notifyHigh = true;

                    } else if (low) {
                        notifyLow = true;

                    } else {
                        // Do not reset below.
                        continue;
                    }

                    // Taken and cleared under the monitor, so a crossing signalled while the
                    // listeners run is delivered next.
                    low = false;
                    high = false;
                }
                // A throwing listener skips the rest of that notification round; the failure is
                // not reported.
                try {

                    if (notifyHigh) {

                        synchronized (owner.listenersLock) {

                            Iterator i = owner.highThresholdListeners.iterator();
                            while (i.hasNext()) {
                                ((HighThresholdListener)(i.next())).
                                    notifyHighThreshold(owner);
                            }
                        }

                    } else if (notifyLow) {

                        synchronized (owner.listenersLock) {

                            Iterator i = owner.lowThresholdListeners.iterator();
                            while (i.hasNext()) {
                                ((LowThresholdListener)(i.next())).
                                    notifyLowThreshold(owner);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Listener failures are ignored.
                }
            }
        }

        public synchronized void notifyLowThreshold() {

            low = true;
            high = false;
            notify();
        }

        public synchronized void notifyHighThreshold() {

            high = true;
            low = false;
            notify();
        }

        public synchronized void signalStop() {

            stop = true;
            notify();
        }
    }
}
