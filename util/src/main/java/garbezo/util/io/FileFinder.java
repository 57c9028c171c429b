package garbezo.util.io;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import garbezo.util.io.filters.DirectoryFileFilter;
import garbezo.util.queue.Queue;
import garbezo.util.queue.QueueFullException;

/**
 * Finds files: those under a folder, or those matching a path whose name holds the wildcards
 * <code>*</code> and <code>?</code>, such as <code>/data/in/*.txt</code>.
 * <p>
 * Folders are always walked; a filter chooses among the files only. A null filter accepts all
 * files.
 *
 */
public class FileFinder {

  /**
   * Adds the files under the folder that the filter accepts to the queue, one at a time.
   *
   * @param rootDirectory The folder to search.
   * @param fileFilter    Chooses the files; null accepts all.
   * @param queue         The queue to add them to.
   *
   * @throws QueueFullException    If the queue refuses a file.
   * @throws FileNotFoundException If the folder does not exist.
   *
   */
  public static void addToQueue(String rootDirectory, FileFilter fileFilter, Queue queue)
      throws QueueFullException, FileNotFoundException {
    // The whole list is built and sorted before the first add, so files enter the queue in path
    // order. If the queue refuses one, the files already added stay queued.
    for (Iterator i = list(rootDirectory, fileFilter).iterator(); i.hasNext(); ) queue.add(i.next());
  }


  /**
   * Returns the files a path stands for: an existing file itself, the files under an existing
   * folder, or else the files of the path's folder whose names match its last part.
   *
   * @param path    A file, a folder or a wildcard path.
   * @return The matching files, sorted by path.
   *
   * @throws FileNotFoundException If the folder of a wildcard path does not exist.
   *
   */
  public static Collection list(String path) throws FileNotFoundException {
    return list(path, null);
  }


  /**
   * As {@link #list(String) list(String)}, keeping only the files that the filter accepts.
   *
   * @param path       A file, a folder or a wildcard path.
   * @param fileFilter Chooses the files; null accepts all.
   * @return The matching files, sorted by path.
   *
   * @throws FileNotFoundException If the folder of a wildcard path does not exist.
   *
   */
  public static Collection list(String path, FileFilter fileFilter) throws FileNotFoundException {
    List result = new ArrayList();
    File file = new File(path);
    if (file.isDirectory()) addFiles(file, fileFilter, result);
    else if (file.isFile()) {
      if (fileFilter == null || fileFilter.accept(file)) result.add(file);
    }
    else {
      // Neither a file nor a folder, so the name is taken as a pattern. A missing plain file also
      // lands here and, having no wildcards, matches only itself, so the result is empty as long
      // as its folder exists.
      File dir = file.getParentFile();
      // A bare name such as "*.txt" has no parent and is looked up in the working folder.
      if (dir == null) dir = new File(".");
      if (!dir.isDirectory())
        throw new FileNotFoundException("Folder not found: \"" + dir.getPath() + "\"");
      Pattern pattern = Pattern.compile(globToRegex(file.getName()));
      File[] files = dir.listFiles();
      // Only this one folder is searched, and folders whose names match are left out.
      for (int i = 0; i < files.length; i++)
        if (files[i].isFile() && pattern.matcher(files[i].getName()).matches() &&
            (fileFilter == null || fileFilter.accept(files[i])))
          result.add(files[i]);
    }
    // File compares by path text, so files from all depths merge into one order.
    Collections.sort(result);
    return result;
  }


  /**
   * Returns the deepest folder that holds every file of the list, without a trailing separator
   * (the file system root stays as it is); "" when the files have no folder in common.
   *
   * @param files   Files, as File objects or path Strings.
   * @return The common folder's path.
   *
   */
  public static String findCommonRoot(Collection files) {
    String root = null;
    for (Iterator i = files.iterator(); i.hasNext(); ) {
      Object obj = i.next();
      File parent = (obj instanceof File ? (File)obj : new File((String)obj)).getParentFile();
      String dir = parent == null ? "" : parent.getPath();
      if (root == null) root = dir;
      // Worked example: for /a/b/x then /a/c/y, root starts at /a/b; /a/c is not under it, so root
      // climbs to /a. The loop always ends, because "" holds every folder, and a file with no
      // folder forces "".
      while (!isUnder(dir, root)) {
        parent = new File(root).getParentFile();
        root = parent == null ? "" : parent.getPath();
      }
    }
    // An empty collection leaves root null.
    return root == null ? "" : root;
  }


  /**
   * The separator is added so that /ab is not taken as under /a. A root already ending in one,
   * such as /, is used as it is.
   */
  static boolean isUnder(String dir, String root) {
    if (root.length() == 0 || dir.equals(root)) return true;
    return dir.startsWith(root.endsWith(File.separator) ? root : root + File.separator);
  }


  static void addFiles(File dir, FileFilter fileFilter, List result) {
    File[] dirs = dir.listFiles(DirectoryFileFilter.instance);
    File[] files = dir.listFiles(fileFilter);
    // listFiles gives null for a folder that cannot be read; it is passed over
    if (dirs == null || files == null) return;
    for (int i = 0; i < dirs.length; i++) addFiles(dirs[i], fileFilter, result);
    for (int i = 0; i < files.length; i++) if (files[i].isFile()) result.add(files[i]);
  }


  /**
   * Example: "a?.txt" splits into "a", "?" and ".txt" and becomes \Qa\E.\Q.txt\E. Literal runs are
   * quoted so dots match themselves, empty parts are skipped, and the pattern must match the whole
   * name.
   */
  static String globToRegex(String glob) {
    StringBuffer regex = new StringBuffer();
    String[] parts = glob.split("(?=[*?])|(?<=[*?])");
    for (int i = 0; i < parts.length; i++) {
      if (parts[i].equals("*")) regex.append(".*");
      else if (parts[i].equals("?")) regex.append('.');
      else if (parts[i].length() > 0) regex.append(Pattern.quote(parts[i]));
    }
    return regex.toString();
  }

}
