package garbezo.util.io;

/**
 * This exception indicates that settings refer to each other in a loop, such as a=${b} with b=${a}.
 *
 */
public class ReferenceLoopException extends Exception {

  /**
   * Constructor taking a description of the exception.
   *
   * @param desc    Description of the exception.
   *
   */
  public ReferenceLoopException(String desc) { super(desc); }


  /**
   * Constructor taking a description of the exception and a cause.
   *
   * @param desc    Description of the exception.
   * @param cause         The cause of the exception.
   *
   */
  public ReferenceLoopException(String desc, Throwable cause) { super(desc, cause); }

}
