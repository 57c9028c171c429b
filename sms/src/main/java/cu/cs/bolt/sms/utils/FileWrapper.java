package cu.cs.bolt.sms.utils;

import java.io.File;

/**
 * <pre>
 * a file of the web application to be written, its folder
 * made when it is missing
 * </pre>
 */
public class FileWrapper {

    private File file;

    public FileWrapper(String path) {
        file = new File(path);
    }

    /**
     * @return the file, ready to be opened for writing
     */
    public File getOpen() {
        // The absolute form gives a bare name such as "a.svg" the working folder as parent instead
        // of null.
        File dir = file.getAbsoluteFile().getParentFile();
        // dir is null only for a root path. An existing folder is left alone.
        if (dir != null && !dir.isDirectory())
            dir.mkdirs();
        return file;
    }
}
