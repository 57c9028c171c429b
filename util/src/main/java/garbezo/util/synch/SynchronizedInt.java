package garbezo.util.synch;

/**
 * A class that represents an <code>int</code> value that can be accessed synchronously from multiple threads or processes.
 */
public class SynchronizedInt {
    /**
     * Every read and write is under this object's lock; arithmetic wraps on overflow without any
     * error.
     */
    int num;

	/**
	 * Constructs a new synchronized <code>int</code> variable with its value initialized to zero.
	 */
    public SynchronizedInt() {
		num = 0;
    }

	/**
	 * Constructs a new synchronized <code>int</code> variable with its value initialized to the specified value.
	 *
	 * @param initialValue The value that this variable will be initialized to.
	 */
    public SynchronizedInt(int initialValue) {
		num = initialValue;
    }

	/**
	 * Sets this variable's value to the specified value.
	 *
	 * @param newValue The new value for this variable.
	 */
    public synchronized void set(int newValue) { num = newValue; }

	/**
	 * Gets this variable's value.
	 *
	 * @return The current value of this variable.
	 */
    public synchronized int get() { return num; }

	/**
	 * Sets this variable's value to the specified value, but returns its original value.
	 * 
	 * @param newValue The new value for this variable.
	 * @return The original value of this variable.
	 */
	public synchronized int getSet(int newValue) {
		int prevValue;
		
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
	public synchronized int increment() { return ++num; }

	/**
	 * Increments this variable's value by one, but returns its original value.
	 * 
	 * @return The original value of this variable.
	 */
	public synchronized int getIncrement() { return num++; }

	/**
	 * Increments this variable's value by the specified value.
	 *
	 * @param delta The value to change this variable by.
	 * @return The updated value of this variable.
	 */
    public synchronized int increment(int delta) { num += delta; return num; }
	
	/**
	 * Increments this variable's value by the specified value, but returns its original value.
	 * 
	 * @param delta The value to change this variable by.
	 * @return The original value of this variable.
	 */
	public synchronized int getIncrement(int delta) {
		int prevValue;
		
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
    public synchronized int decrement() { return --num; }
	
	/**
	 * Decrements this variable's value by one, but returns its original value.
	 * 
	 * @return The original value of this variable.
	 */
	public synchronized int getDecrement() { return num--; }
	
	/**
	 * Decrements this variable's value by the specified value.
	 *
	 * @param delta The value to change this variable by.
	 * @return The updated value of this variable.
	 */
    public synchronized int decrement(int delta) { num -= delta; return num; }

	/**
	 * Decrements this variable's value by the specified value, but returns its original value.
	 * 
	 * @param delta The value to change this variable by.
	 * @return The original value of this variable.
	 */
	public synchronized int getDecrement(int delta) {
		int prevValue;
		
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
    public synchronized boolean equals(int value) { return (num == value); }

	    /**
		 * Determines if this variable's value is less than the specified value.
		 *
		 * @param value The value that this variable's value will be compared to.
		 * @return <code>true</code> if this variable's value is less than the specified value; <code>false</code> otherwise.
		 */
    public synchronized boolean lessThan(int value) { return (num < value); }

	/**
	 * Determines if this variable's value is less than or equal to the specified value.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @return <code>true</code> if this variable's value is less than or equal to the specified value; <code>false</code> otherwise.
	 */
    public synchronized boolean lessThanOrEqual(int value) { return (num <= value); }

	/**
	 * Determines if this variable's value is greater than the specified value.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @return <code>true</code> if this variable's value is greater than the specified value; <code>false</code> otherwise.
	 */
    public synchronized boolean greaterThan(int value) { return (num > value); }

	/**
	 * Determines if this variable's value is greater than or equal to the specified value.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @return <code>true</code> if this variable's value is greater than or equal to the specified value; <code>false</code> otherwise.
	 */
    public synchronized boolean greaterThanOrEqual(int value) { return (num >= value); }

	/**
	 * Gets this variable's current value expressed as a string.
	 *
	 * @return the string that represents this variable's value.
	 */
    public synchronized String toString() { return Integer.toString(num); }

	/**
	 * Increments this variable's value by <code>delta</code> only if this variable's value equals <code>value</code>.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @param delta The value to change this variable by.
	 * @return <code>true</code> if this variable's value was changed; <code>false</code> otherwise.
	 */
    public synchronized boolean ifEqualsIncrement(int value, int delta) { if (num == value) { num += delta; return true; } return false; }

	/**
	 * Increments this variable's value by <code>delta</code> only if this variable's value was less than <code>value</code>.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @param delta The value to change this variable by.
	 * @return <code>true</code> if this variable's value was changed; <code>false</code> otherwise.
	 */
    public synchronized boolean ifLessThanIncrement(int value, int delta) { if (num < value) { num += delta; return true; } return false; }

	/**
	 * Increments this variable's value by <code>delta</code> only if this variable's value was greater than <code>value</code>.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @param delta The value to change this variable by.
	 * @return <code>true</code> if this variable's value was changed; <code>false</code> otherwise.
	 */
    public synchronized boolean ifGreaterThanIncrement(int value, int delta) { if (num > value) { num += delta; return true; } return false; }

	/**
	 * Sets this variable's value to <code>setValue</code> only if this variable's value equaled <code>value</code>.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @param setValue The value to set this variable to.
	 * @return <code>true</code> if this variable's value was changed; <code>false</code> otherwise.
	 */
    public synchronized boolean ifEqualsSet(int value, int setValue) { if (num == value) { num = setValue; return true; } return false; }

	/**
	 * Sets this variable's value to <code>setValue</code> only if this variable's value was less than <code>value</code>.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @param setValue The value to set this variable to.
	 * @return <code>true</code> if this variable's value was changed; <code>false</code> otherwise.
	 */
    public synchronized boolean ifLessThanSet(int value, int setValue) { if (num < value) { num = setValue; return true; } return false; }

	/**
	 * Sets this variable's value to <code>setValue</code> only if this variable's value was greater than <code>value</code>.
	 *
	 * @param value The value that this variable's value will be compared to.
	 * @param setValue The value to set this variable to.
	 * @return <code>true</code> if this variable's value was changed; <code>false</code> otherwise.
	 */
    public synchronized boolean ifGreaterThanSet(int value, int setValue) { if (num > value) { num = setValue; return true; } return false; }
}
