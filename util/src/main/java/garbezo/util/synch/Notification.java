package garbezo.util.synch;

/**
 * A class for scheduling processes.  It provides convenient methods for scheduling.
 */
public class Notification {
    	
	/**
	 * Constructs a new scheduler.
	 */
    public Notification() {}
	
	/**
	 * Waits for this lock to be notified.
	 */
    public synchronized void waitForIt() {
    	// Any interruption is swallowed, so callers cannot tell a notification from an interrupt;
    	// spurious wakeups also return with no condition to recheck.
    	try { wait(); }
    	catch (Exception e) {}
    }

	/**
	 * Waits for this lock to be notified for no more than the specified number of milliseconds.
	 * Waiting for the specified number of milliseconds counts as a notification.
	 *
	 * @param millisec The number of milliseconds to wait for.
	 */
    public synchronized void waitForIt(long millisec) {
    	// Timeout, notification and interruption all return the same way; zero waits until
    	// notified.
    	try { wait(millisec); }
		catch (Exception e) {}
    }
	
	/**
	 * Notifies any waiting processes for this object.
	 */
    public synchronized void notifyOneOfIt() {
        try { notify(); }
			catch (Exception e) {}
    }
	
	/**
	 * Notifies all waiting processes for this object.
	 */
    public synchronized void notifyAllOfIt() {
        try { notifyAll(); }
			catch (Exception e) {}
    }
	
}
