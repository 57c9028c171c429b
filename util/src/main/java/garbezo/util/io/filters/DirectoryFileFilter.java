package garbezo.util.io.filters;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts folders only. Stateless, so the shared instance serves every caller.
 *
 */
public class DirectoryFileFilter implements FileFilter {

  public static final DirectoryFileFilter instance = new DirectoryFileFilter();

  /**
   * Returns false for plain files and for paths that don't exist.
   */
  public boolean accept(File file) { return file.isDirectory(); }

}
