package garbezo.util.synch;

/**
 * A class that represents a boolean value that can be accessed synchronously from multiple threads or processes.
 */
public class SynchronizedBoolean {
    /**
     * All access goes through synchronized methods on this object, which makes each
     * check-and-change atomic.
     */
    boolean flag;

	/**
	 * Construct a new synchronized boolean variable in the <code>false</code> state.
	 */
    public SynchronizedBoolean() {
		flag = false;
    }

	    /**
		 * Constructs a new synchronized boolean variable in the specified state.
		 *
		 * @param initialValue The value that this variable will be initialized to.
		 */
    public SynchronizedBoolean(boolean initialValue) {
		flag = initialValue;
    }

	/**
	 * Sets this variable's state to <code>true</code>.
	 */
    public synchronized void setTrue() { flag = true; }

	/**
	 * Sets this variable's state to <code>false</code>.
	 */
    public synchronized void setFalse() { flag = false; }

	/**
	 * Determines whether or not this variable is in the <code>true</code> state.
	 *
	 * @return <code>true</code> if this variable is <code>true</code>; <code>false</code> otherwise.
	 */
    public synchronized boolean isTrue() {
		if (flag) return true;
		else return false;
    }

	/**
	 * Determines whether or not this variable is in the <code>false</code> state.
	 *
	 * @return <code>true</code> if this variable is <code>false</code>; <code>false</code> otherwise.
	 */
    public synchronized boolean isFalse() {
		if (!flag) return true;
		else return false;
    }

	/**
	 * Sets this variable's state to <code>false</code> if is <code>true</code>.
	 * If no state change was made, then the doesn't affect the variable's state.
	 *
	 * @return <code>true</code> if this variable's state was originally <code>true</code>; <code>false</code> otherwise.
	 */
    public synchronized boolean ifTrueToggle() {
		// Test and clear happen under one lock, so of several threads racing only one sees true
		// returned.
		if (flag) {
			flag = false;
			return true;
		}
		return false;
    }

	/**
	 * Sets this variable's state to <code>true</code> if is <code>false</code>.
	 * If no state change was made, then the doesn't affect the variable's state.
	 *
	 * @return <code>true</code> if this variable's state was originally <code>false</code>; <code>false</code> otherwise.
	 */
    public synchronized boolean ifFalseToggle() {
		// Test and set happen under one lock, so only one racing thread wins the change from false
		// to true.
		if (!flag) {
			flag = true;
			return true;
		}
		return false;
    }

	/**
	 * Gets the current state of this variable.
	 *
	 * @return <code>true</code> if this variable is <code>true</code>; <code>false</code> otherwise.
	 */
	public synchronized boolean get() { return flag; }

	/**
	 * Toggles the state of this variable, but returns it's original state.
	 *
	 * @return <code>true</code> if this variable's state was originally <code>true</code>; <code>false</code> otherwise.
	 */
	public synchronized boolean getToggle() { flag = !flag; return !flag; }

	/**
	 * Toggles the state of this variable and returns it's updated state.
	 * 
	 * @return <code>true</code> if this variable is <code>true</code>; <code>false</code> otherwise.
	 */
	public synchronized boolean toggle() { flag = !flag; return flag; }
	
	/**
	 * Gets the current state of this variable, expressed as a string.
	 *
	 * @return <code>"true"</code> if this variable is <code>true</code>; <code>"false"</code> otherwise.
	 */
    public synchronized String toString() { return Boolean.toString(flag); }
}
