package garbezo.util.synch;

/**
 * A class that represents a <code>long</code> value that can be accessed synchronously from multiple threads or processes.
 */
public class SynchronizedLong {
    /**
     * A long is only written atomically on its own if volatile; here every access is synchronized,
     * so reads never see a torn value.
     */
    long num;

	/**
	 * Constructs a new synchronized <code>long</code> variable with its value initialized to zero.
	 */
    public SynchronizedLong() {
		num = 0L;
    }

	/**
	 * Constructs a new synchronized <code>long</code> variable with its value initialized to the specified value.
	 *
	 * @param initialValue The value that this variable will be initialized to.
	 */
    public SynchronizedLong(long initialValue) {
		num = initialValue;
    }

	/**
	 * Sets this variable's value to the specified value.
	 *
	 * @param newValue The new value for this variable.
	 */
    public synchronized void set(long newValue) { num = newValue; }

	/**
	 * Gets this variable's value.
	 *
	 * @return The current value of this variable.
	 */
    public synchronized long get() { return num; }

	/**
	 * Sets this variable's value to the specified value, but returns its original value.
	 * 
	 * @param newValue The new value for this variable.
	 * @return The original value of this variable.
	 */
	public synchronized long getSet(long newValue) {
		long prevValue;
		
		// Read and write happen under one lock, so no other update can fall between them.
		prevValue = num;
		num = newValue;
		return prevValue;
	}
	
	/**
	 * Increments this variable's value by one.
	 *
	 * @return The updated value of this variable.
	 */
	public synchronized long increment() { return ++num; }
	
	/**
	 * Increments this variable's value by one, but returns its original value.
	 * 
	 * @return The original value of this variable.
	 */
	public synchronized long getIncrement() { return num++; }
	
	/**
	 * Increments this variable's value by the specified value.
	 *
	 * @param delta The value to change this variable by.
	 * @return The updated value of this variable.
	 */
    public synchronized long increment(long delta) { num += delta; return num; }

	/**
	 * Increments this variable's value by the specified value, but returns its original value.
	 * 
	 * @param delta The value to change this variable by.
	 * @return The original value of this variable.
	 */
	public synchronized long getIncrement(long delta) {
		long prevValue;
		
		// Captures the value before the change; 10 with delta 3 returns 10 and leaves 13.
		prevValue = num;
		num += delta;
		return prevValue;
	}
	
	/**
	 * Decrements this variable's value by one.
	 *
	 * @return The updated value of this variable.
	 */
    public synchronized long decrement() { return --num; }

	/**
	 * Decrements this variable's value by one, but returns its original value.
	 * 
	 * @return The original value of this variable.
	 */
	public synchronized long getDecrement() { return num--; }
	
	/**
	 * Decrements this variable's value by the specified value.
	 *
	 * @param delta The value to change this variable by.
	 * @return The updated value of this variable.
	 */
    public synchronized long decrement(long delta) { num -= delta; return num; }

	/**
	 * Decrements this variable's value by the specified value, but returns its original value.
	 * 
	 * @param delta The value to change this variable by.
	 * @return The original value of this variable.
	 */
	public synchronized long getDecrement(long delta) {
		long prevValue;
		
		// Captures the value before the change; 10 with delta 3 returns 10 and leaves 7.
		prevValue = num;
		num -= delta;
		return prevValue;
	}
	
	/**
	 * Determines if this variable's value equals the specified value.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @return <code>true</code> if this variable's value equals the specified value; <code>false</code> otherwise.
	 */
    public synchronized boolean equals(long value) { return (num == value); }

	/**
	 * Determines if this variable's value is less than the specified value.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @return <code>true</code> if this variable's value is less than the specified value; <code>false</code> otherwise.
	 */
    public synchronized boolean lessThan(long value) { return (num < value); }

	/**
	 * Determines if this variable's value is less than or equal to the specified value.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @return <code>true</code> if this variable's value is less than or equal to the specified value; <code>false</code> otherwise.
	 */
    public synchronized boolean lessThanOrEqual(long value) { return (num <= value); }

	/**
	 * Determines if this variable's value is greater than the specified value.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @return <code>true</code> if this variable's value is greater than the specified value; <code>false</code> otherwise.
	 */
    public synchronized boolean greaterThan(long value) { return (num > value); }

	/**
	 * Determines if this variable's value is greater than or equal to the specified value.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @return <code>true</code> if this variable's value is greater than or equal to the specified value; <code>false</code> otherwise.
	 */
    public synchronized boolean greaterThanOrEqual(long value) { return (num >= value); }

	/**
	 * Gets this variable's current value expressed as a string.
	 *
	 * @return the string that represents this variable's value.
	 */
    public synchronized String toString() { return Long.toString(num); }

	/**
	 * Increments this variable's value by <code>delta</code> only if this variable's value equals <code>value</code>.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @param delta The value to change this variable by.
	 * @return <code>true</code> if this variable's value was changed; <code>false</code> otherwise.
	 */
    public synchronized boolean ifEqualsIncrement(long value, long delta) { if (num == value) { num += delta; return true; } return false; }

	/**
	 * Increments this variable's value by <code>delta</code> only if this variable's value was less than <code>value</code>.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @param delta The value to change this variable by.
	 * @return <code>true</code> if this variable's value was changed; <code>false</code> otherwise.
	 */
    public synchronized boolean ifLessThanIncrement(long value, long delta) { if (num < value) { num += delta; return true; } return false; }

	/**
	 * Increments this variable's value by <code>delta</code> only if this variable's value was greater than <code>value</code>.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @param delta The value to change this variable by.
	 * @return <code>true</code> if this variable's value was changed; <code>false</code> otherwise.
	 */
    public synchronized boolean ifGreaterThanIncrement(long value, long delta) { if (num > value) { num += delta; return true; } return false; }

	/**
	 * Sets this variable's value to <code>setValue</code> only if this variable's value equaled <code>value</code>.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @param setValue The value to set this variable to.	
	 * @return <code>true</code> if this variable's value was changed; <code>false</code> otherwise.
	 */
    public synchronized boolean ifEqualsSet(long value, long setValue) { if (num == value) { num = setValue; return true; } return false; }

	/**
	 * Sets this variable's value to <code>setValue</code> only if this variable's value was less than <code>value</code>.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @param setValue The value to set this variable to.	
	 * @return <code>true</code> if this variable's value was changed; <code>false</code> otherwise.
	 */
    public synchronized boolean ifLessThanSet(long value, long setValue) { if (num < value) { num = setValue; return true; } return false; }

	/**
	 * Sets this variable's value to <code>setValue</code> only if this variable's value was greater than <code>value</code>.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @param setValue The value to set this variable to.	
	 * @return <code>true</code> if this variable's value was changed; <code>false</code> otherwise.
	 */
    public synchronized boolean ifGreaterThanSet(long value, long setValue) { if (num > value) { num = setValue; return true; } return false; }
}
