package org.torvenor.dpc.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Where the application's files are: the application base (the folder holding templates/) and the
 * user's state folder, which keeps Java-serialized objects under paths such as
 * "state/textSize.dat".
 */
public class UserStateDirectoryBase {

	/** System property naming the application base; by default the working folder. */
	public static final String APP_BASE_PROPERTY = "dpc.appBase";
	/** System property naming the user's state folder; by default .dpc in the user's home. */
	public static final String STATE_DIR_PROPERTY = "dpc.stateDir";

	/**
	 * @return the folder holding templates/, ending in a separator
	 */
	public static String getAppBase() {
		String base = System.getProperty(APP_BASE_PROPERTY, System.getProperty("user.dir"));
		// Either separator counts as a trailing one, so "/opt/app/" is not doubled. "/opt/app"
		// becomes "/opt/app/", ready for "templates/..." to be appended.
		return base.endsWith(File.separator) || base.endsWith("/") ? base : base + File.separator;
	}

	static File getUserFile(String path) {
		// The path is relative to the state folder. For example "state/currentTree.dat" becomes
		// "~/.dpc/state/currentTree.dat" by default.
		return new File(System.getProperty(STATE_DIR_PROPERTY,
			System.getProperty("user.home") + File.separator + ".dpc"), path);
	}

	/**
	 * @return the object saved under the path, or null when none is (or it can't be read)
	 */
	public static Object getUserSerializedObject(String path) {
		File file = getUserFile(path);
		// A missing file gives null without printing anything. Only read failures print.
		if(!file.isFile())
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Saves the object under the path, making its folders when missing.
	 */
	public static void putUserSerializedObject(String path, Object object) {
		File file = getUserFile(path);
		// The path always has the state folder as an ancestor, so a parent exists. If mkdirs
		// fails, the write below throws and is printed.
		file.getParentFile().mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch(Exception e) {
			// Failures are only printed, so callers cannot tell whether the save happened.
			e.printStackTrace();
		}
	}
}
