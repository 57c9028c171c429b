package garbezo.util.io;

/**
 * This exception indicates that a settings file could not be loaded.
 *
 */
public class SettingsFileLoadException extends Exception {

  /**
   * Default constructor for extending classes.
   */
  public SettingsFileLoadException() { }


  /**
   * Constructor taking a description of the exception.
   *
   * @param desc    Description of the exception.
   *
   */
  public SettingsFileLoadException(String desc) { super(desc); }


  /**
   * Constructor taking a description of the exception and a cause.
   *
   * @param desc    Description of the exception.
   * @param cause         The cause of the exception.
   *
   */
  public SettingsFileLoadException(String desc, Throwable cause) { super(desc, cause); }


  /**
   * Constructor taking a cause.
   *
   * @param cause         The cause of the exception.
   *
   */
  public SettingsFileLoadException(Throwable cause) { super(cause); }

}
