package garbezo.util.io;

/**
 * This exception indicates that a setting's value does not have the format its getter needs.
 *
 */
public class SettingFormatException extends Exception {

  /**
   * Constructor taking a description of the exception.
   *
   * @param desc    Description of the exception.
   *
   */
  public SettingFormatException(String desc) { super(desc); }


  /**
   * Constructor taking a description of the exception and a cause.
   *
   * @param desc    Description of the exception.
   * @param cause         The cause of the exception.
   *
   */
  public SettingFormatException(String desc, Throwable cause) { super(desc, cause); }

}
