/*
 * Writes and reads zip archives with the java.util.zip streams. Each compress variant first
 * deletes an existing archive file or creates its missing parent directories, then stores either a
 * directory tree, walked recursively by the protected compress, or a collection of File objects or
 * path strings, naming each entry by cutting a leading prefix off the source path. extract reads
 * entries in archive order and writes them under a target directory, refusing any entry whose
 * canonical path lands outside it. Every copy loop in one instance reads into the same buffer
 * field.
 */
package garbezo.util.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import garbezo.util.io.FileFinder;
import garbezo.util.io.filters.DirectoryFileFilter;

public class ZipFile {
    File zipFile;
    /**
     * Used both as the size of every buffered stream and as the read length into buffer, so buffer
     * must never be shorter than this; setBufferSize keeps them equal by reallocating.
     */
    int bufferCapacity;
    byte[] buffer;

    public ZipFile(String zipFilePath) {
        this(new File(zipFilePath));
    }

    public ZipFile(File dir, String filename) {
        this(new File(dir, filename));
    }

    public ZipFile(String dir, String filename) {
        this(new File(dir, filename));
    }

    public ZipFile(File zipFile) {
        this.zipFile = zipFile;
        bufferCapacity = 2048;
        buffer = new byte[bufferCapacity];
    }

    /**
     * A size of zero or less fails at once with a negative size, or later with
     * IllegalArgumentException when a buffered stream is built with size zero.
     */
    public void setBufferSize(int bufferSize) {
        bufferCapacity = bufferSize;
        buffer = new byte[bufferCapacity];
    }

    public File getFile() {
        return zipFile;
    }

    /**
     * A FileNotFoundException from the first attempt, for example a source that does not exist,
     * makes the path go to FileFinder.list instead.
     */
    public void compress(String path) throws IOException, ZipException, Exception {
        try { compress(new File(path), null); }
        // not an existing file or directory, so let FileFinder resolve the path
        catch (FileNotFoundException e) { compress(FileFinder.list(path)); }
    }

    public void compress(String path, FileFilter filter) throws FileNotFoundException, IOException, ZipException {
        try { compress(new File(path), filter); }
        catch (FileNotFoundException e) {
            // Exceptions other than ZipException and IOException from this fallback are dropped,
            // and the method returns normally without an archive.
            try { compress(FileFinder.list(path, filter)); }
            catch (ZipException ee) { throw ee; }
            catch (IOException ee) { throw ee; }
            catch (Exception e1) {}
        }
    }  
    
    public void compress(File dir, FileFilter fileFilter) throws FileNotFoundException, IOException, ZipException {
        // make sure the zip filename doesn't already exist, and any parent directories exist
        if (!dir.exists()) throw new FileNotFoundException(new StringBuffer("Source \"").append(dir).append("\" does not exist.").toString());
        // An existing archive is replaced, never appended to.
        if (zipFile.isFile()) zipFile.delete();
        else if (zipFile.getParentFile() != null) zipFile.getParentFile().mkdirs();
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), bufferCapacity));
        // The archive is closed on a failure too.
        try {
            zipOutputStream.setMethod(ZipOutputStream.DEFLATED);
            // The entry names start at the source's own name: for /data/logs the index is 6, so
            // /data/logs/a/b.txt is stored as logs/a/b.txt.
            compress(dir, fileFilter, dir.getPath().lastIndexOf(dir.getName()), zipOutputStream);
            zipOutputStream.flush();
        } finally { zipOutputStream.close(); }
    }

    public void compress(String[] paths) throws IOException, ZipException { compress(Arrays.asList(paths)); }

    public void compress(File[] files) throws IOException, ZipException { compress(Arrays.asList(files)); }

    /**
     * A null collection returns before the archive is touched; elements must be File or String,
     * and anything else ends in a ClassCastException from the String cast.
     */
    public void compress(Collection files) throws IOException, ZipException {
        if (files == null) return;
        if (zipFile.isFile()) zipFile.delete();
        else if (zipFile.getParentFile() != null) zipFile.getParentFile().mkdirs();
        
        Iterator i;
        BufferedInputStream fileInputStream;
        ZipOutputStream zipOutputStream;
        ZipEntry zipEntry;
        File file;
        Object obj;
        // Everything up to and including the last separator of the common root string is cut from
        // each entry name; if the root were /data/logs the index would be 5, so /data/logs/a.txt
        // would be stored as logs/a.txt.
        int pathStartIndex = FileFinder.findCommonRoot(files).lastIndexOf(File.separator);
        int bufferSize;
        
        zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), bufferCapacity));
        // The archive and each source file are closed on a failure too.
        try {
            zipOutputStream.setMethod(ZipOutputStream.DEFLATED);
    
            for (i = files.iterator(); i.hasNext(); ) {
                obj = i.next();
                try { file = (File)obj; }
                catch (Exception e) { file = new File((String)obj); }
                // Directories and paths that do not exist are skipped, so no directory entries are
                // written.
                if (file.isFile()) {
                    fileInputStream = new BufferedInputStream(new FileInputStream(file), bufferCapacity);
                    try {
                        zipEntry = new ZipEntry(file.getPath().substring(pathStartIndex + 1));
                        zipEntry.setTime(file.lastModified());
                        zipOutputStream.putNextEntry(zipEntry);
                        while ((bufferSize = fileInputStream.read(buffer, 0, bufferCapacity)) != -1)
                            zipOutputStream.write(buffer, 0, bufferSize);
                    } finally { fileInputStream.close(); }
                    zipOutputStream.closeEntry();
                }
            }
            zipOutputStream.flush();
        } finally { zipOutputStream.close(); }
    }
    
    public void extract(String path) throws FileNotFoundException, IOException, ZipException { extract(new File(path)); }

    public void extract(File dir) throws FileNotFoundException, IOException, ZipException {
        // Target directories are created as needed; if one still is not a directory afterwards, an
        // IOException is thrown before the archive is opened.
        if (!zipFile.isFile()) throw new FileNotFoundException(new StringBuffer("Zip file \"").append(zipFile).append("\" does not exist.").toString());
        if (!dir.isDirectory()) {
            dir.mkdirs();
            if (!dir.isDirectory()) throw new IOException(new StringBuffer("Could not create directory \"").append(dir).append("\".").toString());
        }
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), bufferCapacity));
        BufferedOutputStream fileOutputStream;
        ZipEntry zipEntry;
        File file;
        int bufferSize;
        // Entries are written in archive order; a later entry with the same name overwrites an
        // earlier file. The archive and the file being written are closed on a failure too.
        try {
            while((zipEntry = zipInputStream.getNextEntry()) != null) {
                file = new File(dir, zipEntry.getName());
                // Runs before anything is written for the entry, so a name such as ../x stops the
                // whole extraction with a ZipException; files from earlier entries stay on disk.
                if (!isInside(dir, file)) {
                    zipInputStream.close();
                    throw new ZipException(new StringBuffer("Entry \"").append(zipEntry.getName()).append("\" is outside of \"").append(dir).append("\".").toString());
                }
                if (!zipEntry.isDirectory()) {
                    // Parents are created even without directory entries, because archives may
                    // list only files.
                    file.getParentFile().mkdirs();
                    fileOutputStream = new BufferedOutputStream(new FileOutputStream(file), bufferCapacity);
                    try {
                        // Reading stops at -1, which marks the end of the current entry, not the
                        // end of the archive.
                        while ((bufferSize = zipInputStream.read(buffer, 0, bufferCapacity)) != -1)
                            fileOutputStream.write(buffer, 0, bufferSize);
                        fileOutputStream.flush();
                    } finally { fileOutputStream.close(); }
                } else file.mkdirs();
                // Set after the output is closed, so the writes cannot overwrite the stored
                // timestamp.
                file.setLastModified(zipEntry.getTime());
            }
        } finally { zipInputStream.close(); }
    }
        
    /**
     * Canonical paths resolve .. and symbolic links before comparing; the appended separator keeps
     * /out2/x from counting as inside /out.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (filePath.equals(basePath)) return true;
        if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
        return filePath.startsWith(basePath);
    }

    /**
     * Here pathStartIndex is used without the +1 of the collection variant, because the directory
     * variant already points at the first character of the source name.
     */
    protected void compress(File file, FileFilter fileFilter, int pathStartIndex, ZipOutputStream zipOutputStream) throws IOException, ZipException {
        BufferedInputStream fileInputStream;
        File[] dirs;
        File[] files;
        ZipEntry zipEntry;
        int bufferSize;
        
        if (file.isFile()) {
            fileInputStream = new BufferedInputStream(new FileInputStream(file), bufferCapacity);
            // The source file is closed on a failure too.
            try {
                zipEntry = new ZipEntry(file.getPath().substring(pathStartIndex));
                zipEntry.setTime(file.lastModified());
                zipOutputStream.putNextEntry(zipEntry);
                while ((bufferSize = fileInputStream.read(buffer, 0, bufferCapacity)) != -1)
                    zipOutputStream.write(buffer, 0, bufferSize);
            } finally { fileInputStream.close(); }
            zipOutputStream.closeEntry();
        } else if (file.isDirectory()) {
            // The first listing is walked in full whatever fileFilter says; the second uses
            // fileFilter and keeps only regular files, so the filter chooses files but never cuts
            // off subdirectories, and a null filter keeps every file.
            dirs = file.listFiles(DirectoryFileFilter.instance);
            for (int i = 0; i < dirs.length; i++)
                compress(dirs[i], fileFilter, pathStartIndex, zipOutputStream);
            files = file.listFiles(fileFilter);
            for (int i = 0; i < files.length; i++)
                if (files[i].isFile())
                    compress(files[i], fileFilter, pathStartIndex, zipOutputStream);
        }
    }
}
