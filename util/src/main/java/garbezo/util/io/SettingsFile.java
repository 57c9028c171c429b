package garbezo.util.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class represents a garbezo settings file.
 * <p>
 * A settings file is a plain text file containing a list of key value pairs.
 * Each key value pair is specified on its own line formatted as follows:
 * <br><br>
 * <i>Key<code>=</code>Value</i>
 * <br><br>
 * The <code>Key</code> is case sensitive, and both the <code>Key</code> and the <code>Value</code>
 * have their leading and trailing white space removed. To comment out a key value pair, simply
 * comment out the whole line with <code>#</code>. For example:
 * <br><br>
 * <code>
 *    #button=start<br>
 *    #type=submit
 * </code>
 * <br><br>
 * The above key value pairs are ignored.
 * <br><br>
 * Values of keys may refer to the values of other keys using the following notation:
 * <br><br>
 * <code>${&lt;key&gt;}</code>
 * <br><br>
 * For example, given two settings:
 * <br><br>
 * <code>
 * customerId=x067<br>
 * customerDir=/usr/local/mycompany/customers/${customerId}
 * </code>
 * <br><br>
 * Then when
 * <code>customerDir</code>
 * is read, it would have the value, <code>/usr/local/mycompany/customers/x067</code>.
 * <p>
 * The order of keys in a settings file is not important - references can be forwards or backwards.
 * Cyclic references are detected and an exception thrown when they are found. Undefined references
 * cause the load to fail.
 * <p>
 * The settings file is loaded once upon creation of the object. A new settings file can then be
 * loaded by the Synchronizer thread, which is started upon construction of the object.
 * If a reload fails, the previous settings are kept.
 * As soon as a correct settings file is found, the original settings are replaced.
 * Listeners can be registered which receive notification of these updates or errors. Settings
 * referenced before the first update is successful may not reflect the latest settings.
 * <br><br>
 * Example settings file:
 * <br><br>
 * <code>
 * button=start<br>
 * #type=submit<br>
 * text=S t a r t	 <br>
 * caption= ${button} ${text} !!!
 * </code>
 * <br><br>
 * <code>get("caption")</code> returns
 * <code>"start S t a r t !!!"</code>.
 * <p>
 * Each value returned from a SettingsFile object has different getter methods depending on the
 * type of the value:
 * <ul>
 * <li>A String is returned from {@link #get(String) get()}.</li>
 * <li>An int is returned from {@link #getInt(String) getInt()}.</li>
 * <li>A long is returned from {@link #getLong(String) getLong()}.</li>
 * <li>A float is returned from {@link #getFloat(String) getFloat()}.</li>
 * <li>A double is returned from {@link #getDouble(String) getDouble()}.</li>
 * <li>A boolean is returned from {@link #getBoolean(String) getBoolean()}.</li>
 * <li>A char is returned from {@link #getChar(String) getChar()}.</li>
 * <li>An encoded URL is returned from
 *     {@link #getEncodedURL(String) getEncodedURL()}.</li>
 * <li>A decoded URL is returned from
 *     {@link #getDecodedURL(String) getDecodedURL()}.</li>
 * <li>A date is returned from {@link #getDate(String) getDate()}.</li>
 * <li>A date is returned from
 *     {@link #getDate(String,String) getDate(String,String)}.</li>
 * <li>A class is returned from {@link #getClass(String) getClass()}.</li>
 * <li>A time duration in milliseconds is returned from
 *     {@link #getTimeDuration(String) getTimeDuration()}.</li>
 * <li>An InetAddress array is returned from
 *     {@link #getInetAddress(String) getInetAddress()}.</li>
 * <li>A Socket is returned from {@link #getSocket(String) getSocket()}.</li>
 * <li>A ServerSocket is returned from {@link #getServerSocket(String) getServerSocket()}.</li>
 * <li>A URL is returned from {@link #getURL(String) getURL()}.</li>
 * <li>A URI is returned from {@link #getURI(String) getURI()}.</li>
 * <li>A List of Strings is returned from {@link #getList(String) getList()}.</li>
 * <li>A Map of Strings is returned from {@link #getMap(String) getMap()}.</li>
 * <li>A File is returned from {@link #getFile(String) getFile()}.</li>
 * <li>A path String is returned from {@link #getPath(String) getPath()}.</li>
 * <li>A List of Files is returned from {@link #getFileList(String) getFileList()}.</li>
 * <li>A List of Sockets is returned from
 *     {@link #getSocketList(String) getSocketList()}.</li>
 * </ul>
 * The default value for the setting is returned if there is a formatting or parsing error when
 * evaluating the setting. If a default value argument is not specified, an exception is thrown.
 * Additionally, the {@link #get(String,String) get(String,String)} method returns the default
 * value if the setting is blank.
 * <p>
 * <b>NOTE</b>:
 * This class is thread safe for concurrent reading.
 *
 */
public class SettingsFile {

  File file;

  File dir;

  Map settings;

  Synchronizer synchronizer;

  SettingsFileLoadException loadException;

  Set settingsFileListeners;

  /**
   * Constructor specifying the settings file path and default refresh rate of 30 seconds.
   *
   * @param path    The path to the settings file.
   *
   * @throws FileNotFoundException     If the settings file does not exist.
   * @throws SettingsFileLoadException If the settings file cannot be loaded.
   *
   */
  public SettingsFile(String path) throws FileNotFoundException, SettingsFileLoadException {
    this(path, 30);
  }


  /**
   * Constructor specifying the settings file path.
   *
   * @param file    The settings file path object.
   *
   * @throws FileNotFoundException     If the settings file does not exist.
   * @throws SettingsFileLoadException If the settings file cannot be loaded.
   *
   */
  public SettingsFile(File file) throws FileNotFoundException, SettingsFileLoadException {
    this(file, 30);
  }


  /**
   * Constructor specifying the settings file path and the refresh rate in seconds.
   *
   * @param path        The path to the settings file.
   * @param refreshRate Refresh rate in seconds. If the file is
   *                    modified the Synchronizer thread reloads the settings.
   *                    If the refresh rate is <= 0 then synchronization is not activated.
   *
   * @throws FileNotFoundException     If the settings file does not exist.
   * @throws SettingsFileLoadException If the settings file cannot be loaded.
   *
   */
  public SettingsFile(String path, long refreshRate)
      throws FileNotFoundException, SettingsFileLoadException {
    this(new File(path), refreshRate);
  }


  /**
   * Constructor specifying the settings file path and the refresh rate in seconds.
   *
   * @param file        The settings file path The path to the settings file.
   * @param refreshRate Refresh rate in seconds. If the file is
   *                    modified the Synchronizer thread reloads the settings.
   *                    If the refresh rate is <= 0 then synchronization is not activated.
   *
   * @throws FileNotFoundException     If the settings file does not exist.
   * @throws SettingsFileLoadException If the settings file cannot be loaded.
   *
   */
  public SettingsFile(File file, long refreshRate)
      throws FileNotFoundException, SettingsFileLoadException {

    this.file = file;

    // The existence check comes before any other field is set, so a missing file fails fast
    // without starting a thread.
    if (!file.isFile())
      throw new FileNotFoundException
          ("Settings file not found: \"" + file.getPath() + "\"");

    settingsFileListeners = new HashSet();
    settings = null;
    loadException = null;

    // The first load runs before the synchronizer starts. A failure here propagates out of the
    // constructor and no thread is ever started.
    load();

    // dir is set only after load(). That is fine because parsePath is called only from getters,
    // not during loading.
    dir = file.getParentFile();

    // The thread is started for every instance. With refreshRate <= 0, run() returns at once.
    synchronizer = new Synchronizer(this, refreshRate);
    synchronizer.start();
  }


  /**
   * Add a SettingsFileListener to the SettingsFile object.
   *
   * @param listener    The SettingsFileListener to add.
   *
   */
  public synchronized void addSettingsFileListener(SettingsFileListener listener) {
    settingsFileListeners.add(listener);
  }


  /**
   * Returns the named setting as a String. An empty string is returned if the setting
   * does not exist.
   *
   * @param key     The setting name.
   * @return The named setting as a String. An empty string is returned if the setting
   *         does not exist.
   *
   */
  public String get(String key) {
    return getValue(key);
  }


  /**
   * Returns the named setting as a String. The default value is returned if the setting
   * does not exist, or is an empty string.
   *
   * @param key              The setting name.
   * @param defaultValue The default value.
   * @return The named setting as a String. The default value is returned if the setting
   *         does not exist, or is an empty string.
   *
   */
  public String get(String key, String defaultValue) {
    String ret = get(key);
    // A missing key and a key set to blank both give "", so both return the default.
    if (ret.length() == 0) ret = defaultValue;
    return ret;
  }


  /**
   * Returns the named setting as an int.
   *
   * @param key     The setting name.
   * @return The named setting as an int.
   *
   * @throws NumberFormatException If the format is invalid.
   *
   */
  public int getInt(String key) throws NumberFormatException {
    return Integer.parseInt(getValue(key));
  }


  /**
   * Returns the named setting as an int. The default value is returned if there is a
   * NumberFormatException thrown when retrieving the setting.
   *
   * @param key             The setting name.
   * @param defaultValue The default value.
   * @return The named setting as an int. The default value is returned if there is a
   *         NumberFormatException thrown when retrieving the setting.
   *
   */
  public int getInt(String key, int defaultValue) {
    int ret;
    try {
      ret = getInt(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a long.
   *
   * @param key     The setting name.
   * @return The named setting as a long.
   *
   * @throws NumberFormatException If the format is invalid.
   *
   */
  public long getLong(String key) throws NumberFormatException {
    return Long.parseLong(getValue(key));
  }


  /**
   * Returns the named setting as a long. The default value is returned if there is a
   * NumberFormatException thrown when retrieving the setting.
   *
   * @param key             The setting name.
   * @param defaultValue The default value.
   * @return The named setting as a long. The default value is returned if there is a
   *         NumberFormatException thrown when retrieving the setting.
   *
   */
  public long getLong(String key, long defaultValue) {
    long ret;
    try {
      ret = getLong(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a float.
   *
   * @param key     The setting name.
   * @return The named setting as a float.
   *
   * @throws NumberFormatException If the format is invalid.
   *
   */
  public float getFloat(String key) throws NumberFormatException {
    return Float.parseFloat(getValue(key));
  }


  /**
   * Returns the named setting as a float. The default value is returned if there is a
   * NumberFormatException thrown when retrieving the setting.
   *
   * @param key             The setting name.
   * @param defaultValue The default value.
   * @return The named setting as a float. The default value is returned if there is a
   *         NumberFormatException thrown when retrieving the setting.
   *
   */
  public float getFloat(String key, float defaultValue) {
    float ret;
    try {
      ret = getFloat(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a double.
   *
   * @param key     The setting name.
   * @return The named setting as a double.
   *
   * @throws NumberFormatException If the format is invalid.
   *
   */
  public double getDouble(String key) throws NumberFormatException {
    return Double.parseDouble(getValue(key));
  }


  /**
   * Returns the named setting as a double. The default value is returned if there is a
   * NumberFormatException thrown when retrieving the setting.
   *
   * @param key             The setting name.
   * @param defaultValue The default value.
   * @return The named setting as a double. The default value is returned if there is a
   *         NumberFormatException thrown when retrieving the setting.
   *
   */
  public double getDouble(String key, double defaultValue) {
    double ret;
    try {
      ret = getDouble(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a boolean. Only the String "true" (case insensitive) returns
   * <code>true</code>. Returns <code>false</code> if the setting does not exist.
   *
   * @param key The setting name.
   * @return The named setting as a boolean. Only the String "true" (case insensitive) returns
   *         <code>true</code>. Returns <code>false</code> if the setting does not exist.
   *
   */
  public boolean getBoolean(String key) {
    // Boolean.valueOf is true only for "true" ignoring case. Any other text, including a missing
    // key, gives false.
    return Boolean.valueOf(getValue(key)).booleanValue();
  }


  /**
   * Returns the named setting as a char.
   *
   * @param key     The setting name.
   * @return The named setting as a char.
   *
   * @throws IndexOutOfBoundsException If the setting is blank.
   *
   */
  public char getChar(String key) throws IndexOutOfBoundsException {
    // A blank or missing value is "", so charAt(0) throws StringIndexOutOfBoundsException.
    return getValue(key).charAt(0);
  }


  /**
   * Returns the named setting as a char. The default value is returned if there is an
   * IndexOutOfBoundsException thrown when retrieving the setting.
   *
   * @param key              The setting name.
   * @param defaultValue The default value.
   * @return The named setting as a char. The default value is returned if there is an
   *         IndexOutOfBoundsException thrown when retrieving the setting.
   *
   */
  public char getChar(String key, char defaultValue) {
    char ret;
    try {
      ret = getChar(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a well-formed encoded URL using the UTF-8 standard.
   *
   * @param key The setting name.
   * @return The named setting as a well-formed encoded URL using the UTF-8 standard.
   *
   * @throws UnsupportedEncodingException Pretty impossible.
   *
   */
  public String getEncodedURL(String key) throws UnsupportedEncodingException {
    return URLEncoder.encode(getValue(key), "UTF-8");
  }


  /**
   * Returns the named setting as a well-formed decoded URL using the UTF-8 standard.
   *
   * @param key The setting name.
   * @return The named setting as a well-formed decoded URL using the UTF-8 standard.
   *
   * @throws UnsupportedEncodingException Pretty impossible.
   *
   */
  public String getDecodedURL(String key) throws UnsupportedEncodingException {
    return URLDecoder.decode(getValue(key), "UTF-8");
  }


  /**
   * Returns the named setting as a Date. The date must be formatted as "yyyy/MM/dd HH:mm:ss".
   *
   * @param key     The setting name.
   *
   * @return The named setting as a Date.
   *
   * @throws ParseException If there is a formatting problem.
   *
   */
  public Date getDate(String key) throws ParseException {
    // A new formatter is made on each call because SimpleDateFormat keeps internal state and is
    // not safe to share between threads.
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    return format.parse(getValue(key));
  }


  /**
   * Returns the named setting as a Date. The default value is returned if there is a
   * ParseException thrown when retrieving the setting. The date must be formatted as
   * "yyyy/MM/dd HH:mm:ss".
   *
   * @param key              The setting name.
   * @param defaultValue The default value.
   * @return The named setting as a Date. The default value is returned if there is a
   *         ParseException thrown when retrieving the setting.
   *
   */
  public Date getDate(String key, Date defaultValue) {
    Date ret;
    try {
      ret = getDate(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a Date formatted according to the given pattern.
   * The patterns are provided by java.text.SimpleDateFormat.
   *
   * If the format should be "dd-MMM-yyyy", then the pattern is "dd-MMM-yyyy".
   *
   * @param key     The setting name.
   * @param pattern The format of the date.
   *
   * @return The named setting as a Date.
   *
   * @throws ParseException If there is a formatting problem.
   *
   */
  public Date getDate(String key, String pattern) throws ParseException {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    return format.parse(getValue(key));
  }


  /**
   * Returns the named setting as a Date formatted according to the given pattern.
   * The default value is returned if there is a ParseException thrown when retrieving the
   * setting.
   *
   * If the format should be "dd-MMM-yyyy", then the pattern is "dd-MMM-yyyy".
   *
   * @param key              The setting name.
   * @param pattern      The format of the date.
   * @param defaultValue The default value.
   * @return The named setting as a Date. The default value is returned if there is a
   *         ParseException thrown when retrieving the setting.
   *
   */
  public Date getDate(String key, String pattern, Date defaultValue) {
    Date ret;
    try {
      ret = getDate(key, pattern);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a class.
   *
   * @param key     The setting name.
   * @return The named setting as a class.
   *
   * @throws ClassNotFoundException If the class cannot be found.
   *
   */
  public Class getClass(String key) throws ClassNotFoundException {
    return Class.forName(getValue(key));
  }


  /**
   * Returns the named setting as a class. The default value is returned if there is a
   * ClassNotFoundException thrown when retrieving the setting.
   *
   * @param key             The setting name.
   * @return The named setting as a class. The default value is returned if there is a
   *         ClassNotFoundException thrown when retrieving the setting.
   *
   */
  public Class getClass(String key, Class defaultValue) {
    Class ret;
    try {
      ret = getClass(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a long time duration in milliseconds.
   *
   * The format must be a positive number followed by a time unit with or without an optional
   * space in between.
   *
   * Valid time units are:
   * <ul>
   * <li>ms = milliseconds</li>
   * <li>s  = seconds</li>
   * <li>m  = minutes </li>
   * <li>h  = hours</li>
   * <li>d  = days</li>
   * </ul>
   *
   * Example formats (all resolve to the same time duration, i.e. 86,400,000 milliseconds):
   * <ul>
   * <li>1d</li>
   * <li>24h</li>
   * <li>1440 minutes</li>
   * <li>86400 seconds</li>
   * <li>86400000 ms</li>
   * </ul>
   *
   * @param key     The setting name.
   *
   * @return The named setting as a long time duration.
   *
   * @throws SettingFormatException If the setting format is invalid.
   *
   */
  public long getTimeDuration(String key)
      throws SettingFormatException {
    String setting = getValue(key).toLowerCase();
    long value = 0;
    try {
      // The delimiters contain every letter of the unit names plus space, so the first token is
      // the number. For example "1440 minutes" gives 1440, while "abc" or "" makes parsing fail.
      value = Long.parseLong(new StringTokenizer(setting, "msecinhrday ").nextToken());
    }
    catch (Exception ex) {
      throw new SettingFormatException
          ("Invalid format of setting \"" + key + "\" in file " + file.getPath() +
           "\" for use with getTimeDuration()." +
           " Use ms for milliseconds, s for seconds, m for minutes, h for hours, and d for days." +
           " Example: 10min", ex);
    }
    // "ms" must be tested before "s", because "10ms" also ends with "s".
    if (setting.endsWith("ms"))  return value;
    // The unit is judged only by the last letters, so "s" is tested last: "minutes", "hours" and
    // "days" also end with "s".
    // Worked example: "2m" is 2 * 1000 * 60 = 120000 ms. The arithmetic is in long because value
    // is long, but very large counts can still overflow silently.
    if (setting.endsWith("m") || setting.endsWith("min") || setting.endsWith("minutes"))  return value * 1000 * 60;
    if (setting.endsWith("h") || setting.endsWith("hours"))    return value * 1000 * 60 * 60;
    // 1 d = 1 * 1000 * 60 * 60 * 24 = 86400000 ms, which matches the examples in the class
    // comment.
    if (setting.endsWith("d") || setting.endsWith("days"))     return value * 1000 * 60 * 60 * 24;
    if (setting.endsWith("s") || setting.endsWith("seconds"))  return value * 1000;
    throw new SettingFormatException
        ("Invalid format of setting \"" + key + "\" in file " + file.getPath() +
         "\" for use with getTimeDuration()." +
         " Use ms for milliseconds, s for seconds, m for minutes, h for hours, and d for days." +
         " Example: 10min");
  }


  /**
   * Returns the named setting as a long time duration in milliseconds. A valid default value is
   * returned if there is a SettingFormatException thrown when retrieving the setting.
   *
   * The format must be a positive number followed by a time unit with or without an optional
   * space in between.
   *
   * Valid time units are:
   * <ul>
   * <li>ms = milliseconds</li>
   * <li>s  = seconds</li>
   * <li>m  = minutes </li>
   * <li>h  = hours</li>
   * <li>d  = days</li>
   * </ul>
   *
   * Example formats (all resolve to the same time duration, i.e. 86,400,000 milliseconds):
   * <ul>
   * <li>1d</li>
   * <li>24h</li>
   * <li>1440 minutes</li>
   * <li>86400 seconds</li>
   * <li>86400000 ms</li>
   * </ul>
   *
   * @param key              The setting name.
   * @param defaultValue The default value.
   *
   * @return The named setting as a long time duration. A valid default value is
   *         returned if there is a SettingFormatException thrown when retrieving the setting.
   *
   */
  public long getTimeDuration(String key, long defaultValue) {
    long ret;
    try {
      ret = getTimeDuration(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns an array of the named setting as an InetAddress array.
   *
   * @param key     The setting name.
   * @return An array of the named setting as an InetAddress array.
   *
   * @throws UnknownHostException If the name cannot be resolved.
   *
   */
  public InetAddress[] getInetAddress(String key)
      throws UnknownHostException {
    return InetAddress.getAllByName(getValue(key));
  }


  /**
   * Returns an array of the named setting as an InetAddress array. The default value is returned
   * if there is an UnknownHostException thrown when retrieving the setting.
   *
   * @param key             The setting name.
   * @return The named setting as an InetAddress array. The default value is returned if there is
   *         an UnknownHostException thrown when retrieving the setting.
   *
   */
  public InetAddress[] getInetAddress(String key, InetAddress[] defaultValue) {
    InetAddress[] ret;
    try {
      ret = getInetAddress(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a Socket.
   *
   * A valid setting format is "hostname:port"
   *
   * @param key     The setting name.
   * @return The named setting as a Socket.
   *
   * @throws UnknownHostException If the host to connect to is not found.
   * @throws NumberFormatException If the port number format is invalid.
   * @throws IOException If the socket cannot be opened.
   *
   */
  public Socket getSocket(String key)
      throws UnknownHostException, NumberFormatException, IOException {
    String setting = getValue(key);
    // With no ':' in the value, colon is -1 and substring(0, -1) throws
    // StringIndexOutOfBoundsException, which is not among the declared exceptions.
    int colon = setting.indexOf(':');
    String hostname = setting.substring(0, colon);
    // Everything after the first colon is the port, so the host part cannot contain ':' itself.
    String port = setting.substring(colon + 1);
    return new Socket(hostname, Integer.parseInt(port));
  }


  /**
   * Returns the named setting as a Socket. The default value is returned if there is either an
   * UnknownHostException, NumberFormatException, or IOException thrown when retrieving the
   * setting.
   *
   * A valid setting format is "hostname:port"
   *
   * @param key             The setting name.
   * @return The named setting as a Socket. The default value is returned if there is either an
   *         UnknownHostException, NumberFormatException, or IOException thrown when retrieving the
   *         setting.
   *
   */
  public Socket getSocket(String key, Socket defaultValue) {
    Socket ret;
    try {
      ret = getSocket(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a ServerSocket.
   *
   * A valid setting format is "port"
   *
   * @param key     The setting name.
   * @return The named setting as a ServerSocket.
   *
   * @throws NumberFormatException If the port number format is invalid.
   * @throws IOException If the ServerSocket cannot be opened.
   *
   */
  public ServerSocket getServerSocket(String key)
      throws NumberFormatException, IOException {
    String setting = getValue(key);
    return new ServerSocket(Integer.parseInt(setting));
  }


  /**
   * Returns the named setting as a ServerSocket. The default value is returned if there is either
   * a NumberFormatException, or IOException thrown when retrieving the setting.
   *
   * A valid setting format is "port"
   *
   * @param key             The setting name.
   * @return The named setting as a ServerSocket. The default value is returned if there is either
   *         a NumberFormatException, or IOException thrown when retrieving the setting.
   *
   */
  public ServerSocket getServerSocket(String key, ServerSocket defaultValue) {
    ServerSocket ret;
    try {
      ret = getServerSocket(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a URL.
   *
   * @param key     The setting name.
   * @return The named setting as a URL.
   *
   * @throws MalformedURLException If the URL is incorrectly formed.
   *
   */
  public URL getURL(String key) throws MalformedURLException {
    return new URL(getValue(key));
  }


  /**
   * Returns the named setting as a URL. The default value is returned if there is a
   * MalformedURLException thrown when retrieving the setting.
   *
   * @param key              The setting name.
   * @param defaultValue The default value.
   * @return The named setting as a URL.  The default value is returned if there is a
   *         MalformedURLException thrown when retrieving the setting.
   *
   */
  public URL getURL(String key, URL defaultValue) {
    URL ret;
    try {
      ret = getURL(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a URI.
   *
   * @param key     The setting name.
   * @return The named setting as a URI.
   *
   * @throws URISyntaxException If the URI is incorrectly formed.
   *
   */
  public URI getURI(String key) throws URISyntaxException {
    return new URI(getValue(key));
  }


  /**
   * Returns the named setting as a URI. The default value is returned if there is a
   * URISyntaxException thrown when retrieving the setting.
   *
   * @param key              The setting name.
   * @param defaultValue The default value.
   * @return The named setting as a URI.  The default value is returned if there is a
   *         URISyntaxException thrown when retrieving the setting.
   *
   */
  public URI getURI(String key, URI defaultValue) {
    URI ret;
    try {
      ret = getURI(key);
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a List.
   *
   * A valid format has items delimited by commas or semicolons with optional spaces before
   * and/or after each item.
   *
   * If there is any problem when retrieving the setting, a SettingFormatException is thrown.
   *
   * @param key     The setting name.
   * @return The named setting as a List.
   *
   * @throws SettingFormatException If the setting format is invalid.
   *
   */
  public List getList(String key) throws SettingFormatException {
    try {
      List result = new ArrayList();
      // StringTokenizer collapses empty items, so "a,,b" yields ["a", "b"], and an unset key gives
      // an empty list rather than an error.
      StringTokenizer parser = new StringTokenizer(getValue(key), ",;");
      while (parser.hasMoreTokens()) result.add(parser.nextToken().trim());
      return result;
    }
    catch (Exception ex) {
      throw new SettingFormatException
          ("Invalid format of setting \"" + key + "\" in file \"" + file.getPath() +
           "\" for use with getList()." +
           " Use a comma separated list of strings.", ex);
    }
  }


  /**
   * Returns the named setting as a List. The default value is returned if there is an exception
   * thrown or the list is empty when retrieving the setting.
   *
   * A valid format has items delimited by commas or semicolons with optional spaces before
   * and/or after each item.
   *
   * @param key             The setting name.
   * @return The named setting as a List. The default value is returned if there is an exception
   *         thrown or the list is empty when retrieving the setting.
   *
   */
  public List getList(String key, List defaultValue) {
    List ret;
    try {
      ret = getList(key);
      // An empty list is treated like a failure, so the caller's default is used when the key is
      // missing or blank.
      if (ret.isEmpty()) throw new Exception("Empty list");
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a Map.
   *
   * A valid format has key/value pairs delimited by a vertical bar ('|').
   * Each key must be separated from its value by a comma (',').
   * Optional spaces can exist before and/or after each key or value, but not inside either.
   *
   * If there is any problem when retrieving the setting, a SettingFormatException is thrown.
   *
   * In case of key collisions, the last key/value entries will exist in the map.
   *
   * @param key     The setting name.
   * @return The named setting as a Map.
   *
   * @throws SettingFormatException If the setting format is invalid.
   *
   */
  public Map getMap(String key) throws SettingFormatException {
    try {
      Map result = new HashMap();
      StringTokenizer parser = new StringTokenizer(getValue(key), "|");
      StringTokenizer pairParser;
      while (parser.hasMoreTokens()) {
        pairParser = new StringTokenizer(parser.nextToken(), ",");
        // A pair without a comma makes the second nextToken throw NoSuchElementException, which is
        // reported as a format error. Any text after a second comma in a pair is ignored.
        result.put(pairParser.nextToken().trim(), pairParser.nextToken().trim());
      }
      return result;
    }
    catch (Exception ex) {
      throw new SettingFormatException
          ("Invalid format of setting \"" + key + "\" in file \"" + file.getPath() +
           "\" for use with getMap()." +
           " Separate a key from a value with a comma," +
           " and separate key/value entries with a '|' character.", ex);
    }
  }


  /**
   * Returns the named setting as a Map. The default value is returned if there is an exception
   * thrown or the map is empty when retrieving the setting.
   *
   * A valid format has key/value pairs delimited by a vertical bar ('|').
   * Each key must be separated from its value by a comma (',').
   * Optional spaces can exist before and/or after each key or value, but not inside either.
   *
   * In case of key collisions, the last key/value entries will exist in the map.
   *
   * @param key             The setting name.
   * @return The named setting as a Map. The default value is returned if there is an exception
   *         thrown or the map is empty when retrieving the setting.
   *
   */
  public Map getMap(String key, Map defaultValue) {
    Map ret;
    try {
      ret = getMap(key);
      // An empty map falls back to the default, in the same way as getList.
      if (ret.isEmpty()) throw new Exception("Empty map");
    }
    catch (Exception ex) {
      ret = defaultValue;
    }
    return ret;
  }


  /**
   * Returns the named setting as a File.
   *
   * This method reads the setting and returns a File of the path with leading "./" or ".\"
   * expanded to the SettingsFile's file's parent directory.  The file may not actually exist.
   *
   * @param key     The setting name.
   * @return The named setting as a File.
   *
   */
  public File getFile(String key) {
    return new File(parsePath(getValue(key)));
  }


  /**
   * Returns the named setting as a path. This method is equivalent to
   * <code>getFile(key).getPath()</code>
   *
   * @param key     The setting name.
   * @return The named setting as a path.
   *
   * @see #getFile(String)
   *
   */
  public String getPath(String key) {
    return new File(parsePath(getValue(key))).getPath();
  }


  /**
   * Returns the named setting as a List of Files.
   *
   * This method reads the setting and returns a List of File objects with leading "./" or ".\"
   * of each path expanded to the SettingsFile's file's parent directory.
   *
   * A valid format has paths delimited by commas or semicolons with optional spaces before and/or
   * after each path.
   *
   * If there is any problem when retrieving the setting, a SettingFormatException is thrown.
   *
   * @param key     The setting name.
   * @return The named setting as a List.
   *
   * @throws SettingFormatException If the setting format is invalid.
   *
   */
  public List getFileList(String key) throws SettingFormatException {
    try {
      List result = new ArrayList();
      StringTokenizer parser = new StringTokenizer(getValue(key), ",;");
      while (parser.hasMoreTokens()) result.add(new File(parsePath(parser.nextToken().trim())));
      return result;
    }
    catch (Exception ex) {
      throw new SettingFormatException
          ("Invalid format of setting \"" + key + "\" in file \"" + file.getPath() +
           "\" for use with getFileList()." +
           " Use a comma separated list of paths.", ex);
    }
  }


  /**
   * Returns the named setting as a List of Sockets.
   *
   * A valid format has Socket setting strings delimited by commas or semicolons with optional
   * spaces before and/or after each setting string.
   *
   * Setting strings are formatted as: "hostname:port"
   *
   * If there is any problem when retrieving the setting, a SettingFormatException is thrown.
   *
   * @param key     The setting name.
   * @return The named setting as a List.
   *
   * @throws SettingFormatException If the setting format is invalid.
   * @throws UnknownHostException If the host to connect to is not found.
   * @throws NumberFormatException If the port number format is invalid.
   * @throws IOException If the socket cannot be opened.
   *
   */
  public List getSocketList(String key)
      throws SettingFormatException, UnknownHostException, NumberFormatException, IOException {
    try {
      List result = new ArrayList();
      StringTokenizer parser = new StringTokenizer(getValue(key), ",;");
      String socket;
      String hostname;
      String port;
      int colon;
      while (parser.hasMoreTokens()) {
        socket = parser.nextToken().trim();
        colon = socket.indexOf(':');
        hostname = socket.substring(0, colon);
        port = socket.substring(colon + 1);
        // Sockets opened before a later item fails are not closed. The whole call is then reported
        // as a format error.
        result.add(new Socket(hostname, Integer.parseInt(port)));
      }
      return result;
    }
    catch (Exception ex) {
      throw new SettingFormatException
          ("Invalid format of setting \"" + key + "\" in file \"" + file.getPath() +
          "\" for use with getSocketList()." +
          " Use a comma separated list of hostname:port.", ex);
    }
  }


  /**
   * Returns the named setting as a String. The key is case sensitive.
   * An empty string is returned if the setting does not exist.
   *
   * @param key     The setting name.
   * @return The named setting as a String. An empty string is returned if the setting does not
   *         exist.
   *
   */
  protected synchronized String getValue(String key) {
    // This shares the lock with load(), so a reader never sees the temporary map while a reload is
    // in progress.
    String ret = (String)settings.get(key);
    // A missing key reads as "", which is why the typed getters see an empty string rather than
    // null. Values are trimmed again on read.
    return ret == null ? "" : ret.trim();
  }


  /**
   * Parses path for prepending "./" or ".\" onto the SettingFile file's parent directory's path.
   *
   * @param path    Path to edit (if in the format "./" or ".\").
   * @return Edited path (if in the format "./" or ".\"). Uneditted otherwise.
   *
   */
  protected String parsePath(String path) {
    // Only a leading "./" or ".\" is expanded. The leading dot is dropped and the separator is
    // kept, so "./log" in /etc/app becomes "/etc/app/log". dir is null if the file path has no
    // parent: the file is then in the working folder, and the path stays as it is.
    if (dir != null && (path.startsWith("./") || path.startsWith(".\\")))
      return dir.getPath() + path.substring(1);
    return path;
  }


  /**
   * Loads the settings file, replacing the existing settings upon success.
   *
   * @exception SettingsFileLoadException Thrown if there is a problem that prevents successful
   *                                      loading of the settings file.
   *
   */
  protected synchronized void load() throws SettingsFileLoadException {

    // The previous map is kept so that a failed reload can restore it. Readers then go on seeing
    // the last good settings, or null on the first load, which the constructor turns into an
    // exception.
    Map savedSettings = settings;
    BufferedReader reader = null;

    try {
      // The new map is assigned to the field before parsing, because resolveKeyReferences reads
      // this.settings. This is safe for readers only because getValue shares this method's lock.
      settings = new HashMap();

      reader = new BufferedReader(new FileReader(file));

      int equals;
      String line;
      String key;
      String value;

      while ((line = reader.readLine()) != null) {

        line = line.trim();

        // Comment and blank lines are skipped after trimming, so an indented "#" still counts as a
        // comment.
        if (line.length() == 0 || line.startsWith("#")) continue;

        equals = line.indexOf('=');
        // A line without '=' is kept as a key with an empty value. For example "flag" yields key
        // "flag" and value "".
        if (equals == -1) equals = line.length();

        // Only the first '=' splits the line, so "url=a=b" gives key "url" and value "a=b".
        key = line.substring(0, equals).trim();
        try {
          // When no '=' is present, equals + 1 goes one past the length and substring throws. The
          // catch turns that into an empty value.
          value = line.substring(equals + 1).trim();
        }
        catch (Exception ex) {
          value = "";
        }

        // Duplicate keys overwrite each other, so the last line for a key wins.
        settings.put(key, value);
      }

      resolveKeyReferences();

      // This is cleared only after the full parse and resolve succeed. The finally block reads it
      // to choose between the success and failure notice.
      loadException = null;

    }
    catch (Exception ex) {

      // The field is set back before the exception is thrown, so a broken file never leaves a
      // half-built map visible.
      settings = savedSettings;
      loadException = new SettingsFileLoadException
          ("Failed to load the settings file \"" + file.getPath() + "\" last modified on "
           + new Date(file.lastModified()) + " due to the following problem: " + ex.getMessage(), ex);
      throw loadException;

    }
    finally {

      // The reader is null if the FileReader failed to open. The resulting NullPointerException is
      // swallowed here along with any close failure.
      try { reader.close(); }
      catch (Exception ex2) { }

      // Listeners are notified while this object's lock is still held, so a listener that calls
      // back into a getter on another thread would block until this returns.
      if (loadException == null) notifyLoadSuccess();
      else notifyLoadFailure(loadException);

    }

  }


  /**
   * Notifies all registered listeners by calling their notifyLoadSuccess() method.
   *
   */
  protected void notifyLoadSuccess() {
    Iterator i = settingsFileListeners.iterator();
    SettingsFileListener listener;
    while (i.hasNext()) {
      listener = (SettingsFileListener)i.next();
      listener.notifyLoadSuccess();
    }
  }


  /**
   * Notifies all registered listeners by calling their notifyLoadFailure(
   * <code>e<code>) method.
   *
   * @param e       The exception that caused the load failure.
   *
   */
  protected void notifyLoadFailure(SettingsFileLoadException e) {
    Iterator i = settingsFileListeners.iterator();
    SettingsFileListener listener;
    while (i.hasNext()) {
      listener = (SettingsFileListener)i.next();
      listener.notifyLoadFailure(e);
    }
  }


  /**
   * Resolve the key references in the settings.
   *
   * @exception Exception If a settings key cyclically references itself indirectly.
   *
   */
  protected void resolveKeyReferences() throws Exception {

    Set loopCheckKeys;
    String resolved;

    Iterator i = settings.entrySet().iterator();
    Map.Entry entry;
    String key;
    String value;
    while (i.hasNext()) {
      entry = (Map.Entry)i.next();
      key = (String)entry.getKey();
      value = (String)entry.getValue();
      // Each top-level key starts a fresh chain that contains only itself, so a=${a} is reported
      // as a loop at once.
      loopCheckKeys = new HashSet();
      loopCheckKeys.add(key);
      resolved = resolveKeyReferences(value, loopCheckKeys);
      // Identity comparison is deliberate: the single-value resolver returns its argument
      // unchanged when there are no references, so only rewritten values are put back.
      if (resolved != value) settings.put(key, resolved);
    }
  }


  /**
   * Resolve the key references in the value.
   *
   * @param value           The value to resolve.
   * @param loopCheckKeys   The set of keys that have already been used to check for infinite
   *                        loops.
   *
   * @return The value with its key references resolved.
   *
   * @exception Exception If a settings key cyclically references itself indirectly.
   *
   */
  protected String resolveKeyReferences(String value, Set loopCheckKeys)
      throws Exception {

    // A value with no "${" is returned as the same object, so the caller's identity check can skip
    // rewriting that entry.
    if (value.indexOf("${") == -1)  return value;

    StringBuffer result = new StringBuffer();
    int refStart = 0;
    int refEnd = 0;
    int start = 0;

    // The loop walks the value left to right. start always points just past the last consumed
    // reference, so literal text between references is copied in order.
    while (start < value.length()) {
      refStart = value.indexOf("${", start);

      if (refStart == -1) {
        result.append(value.substring(start));
        break;
      }

      // The search starts at refStart, so the first "}" after the opening marks the end. Nested
      // references such as "${a${b}}" are not supported.
      refEnd = value.indexOf("}", refStart);

      // With no closing brace, the rest of the text, including the "${", is kept literally.
      if (refEnd == -1) {
        result.append(value.substring(start));
        break;
      }

      if (refStart > start) result.append(value.substring(start, refStart));

      // An empty reference "${}" has refEnd == refStart + 2, so nothing is appended for it and it
      // is dropped from the result.
      if (refEnd > refStart + 2) {
        String refKey = value.substring(refStart + 2, refEnd);

        // The set holds every key on the current chain from the top-level key down. Meeting one
        // again means a cycle, such as a=${b} with b=${a}.
        if (loopCheckKeys.contains(refKey)) {
          throw new ReferenceLoopException
              ("There is a reference loop between the following settings in the file " +
               file.getPath() + ": " +
               (loopCheckKeys instanceof AbstractSet ? loopCheckKeys.toString() : "N/A"));
        }
        // each reference gets its own chain, so repeated sibling references are not taken for loops
        Set refLoopCheckKeys = new HashSet(loopCheckKeys);
        refLoopCheckKeys.add(refKey);

        // References are resolved recursively against the raw map, so a referenced value may be
        // expanded again here even if it was already rewritten. An undefined key makes
        // settings.get return null, and the recursive call then throws, which fails the whole
        // load.
        result.append(resolveKeyReferences((String)settings.get(refKey), refLoopCheckKeys));
      }

      start = refEnd + 1;
    }

    return result.toString();
  }


  /**
   * This background thread polls the file's modification time and reloads the settings when the
   * file has changed. Reload errors are reported only through listeners.
   */
  static class Synchronizer extends Thread {

    long refreshRate;

    long lastModified;

    boolean stop;

    Object lock;

    final SettingsFile settingsFile;

    Synchronizer(SettingsFile settingsFile, long refreshRate) {

      this.settingsFile = settingsFile;
      // A daemon, so the watcher does not keep a finished program running.
      setDaemon(true);
      // The rate is converted from seconds to milliseconds here. For example 30 becomes 30000.
      this.refreshRate = refreshRate * 1000;
      stop = false;
      lock = new Object();

    }

    public void run() {

      if (refreshRate <= 0)  return;

      // The baseline is taken when the thread starts. A change made between construction and this
      // line may go unnoticed until the next modification.
      lastModified = settingsFile.file.lastModified();

      while (true) {
        // The stop flag is read under the lock so that the write in signalStop is visible to this
        // thread.
        synchronized (lock) { if (stop)  return; }
        try { Thread.sleep(refreshRate); }
        catch (Exception ex) { }
        // The stop flag is checked again after sleeping, so a stop requested during the sleep
        // prevents one more reload.
        synchronized (lock) { if (stop)  return; }
        if (settingsFile.file.lastModified() > lastModified) {
          // The timestamp is advanced even if the reload fails. A broken file is therefore not
          // retried until it is modified again.
          lastModified = settingsFile.file.lastModified();
          try { settingsFile.load(); }
          catch (Exception ex) { }
        }
      }

    }

    void signalStop() {
      synchronized (lock) { stop = true; }
    }

  }

}
