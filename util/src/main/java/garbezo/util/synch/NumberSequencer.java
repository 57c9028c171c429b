package garbezo.util.synch;

/**
 * NumberSequencer is a class that circumvents the synchronization problem if you want to generate unique,
 * sequential numbers.  The <code>NumberSequencer</code> should take care of most of your number sequencing
 * issues when running on a single VM under which all threads are running.
 */
public class NumberSequencer {
    /**
     * Only read and written inside synchronized methods, so each value is handed out at most once
     * per instance.
     */
    long nextNumber;

	/**
	 * Construct a new serial number generator.  The first number generated will
	 * have a value of zero.
	 */
    public NumberSequencer() {
		nextNumber = 0L;
    }

	/**
	 * Construct a new serial number generator.  The first number generated will
	 * have the value specified.
	 *
	 * @param firstNumber The first number generated will have this value.
	 */
    public NumberSequencer(long firstNumber) {
		nextNumber = firstNumber;
    }

	/**
	 * Generates a new, unique number.
	 *
	 * @return a new, a unique number as a long.
	 */
	public synchronized long nextLong() { return nextNumber++; }

	/**
	 * Generates a new, unique number.
	 *
	 * @return a new, a unique number as a string.
	 */
    public synchronized String nextString() { return Long.toString(nextNumber++); }
}
