package garbezo.util.io;

/**
 * This interface provides methods to be implemented to receive
 * event notifications.
 *
 */
public interface SettingsFileListener {

  /**
   * This method is called to indicate that the associated SettingsFile object
   * has just completed a successful loading of the associated file.
   * 
   */
  public void notifyLoadSuccess();


  /**
   * This method is called to indicate that the associated SettingsFile object
   * has just failed to load the associated file.
   * 
   * @param e             The SettingsFileLoadException describing the failure.
   * 
   */
  public void notifyLoadFailure(SettingsFileLoadException e);

}
