/*
 * Tests the project's ZipFile wrapper by reading its archives back with the JDK's own zip reader.
 * A folder and a wildcard path are compressed, the entry names are compared, and the extracted
 * bytes are checked. A hand-built archive with a parent-relative entry must fail extraction
 * without writing anything outside the target.
 */
package garbezo.util.zip;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipFileTest {

    @TempDir
    Path dir;

    /**
     * Sorts with a null comparator, which means natural order, so the assertions do not depend on
     * the order the entries were written.
     */
    static List<String> names(java.io.File zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
            z.stream().forEach(e -> names.add(e.getName()));
        }
        names.sort(null);
        return names;
    }

    @Test
    void folderAndWildcardPathRoundTripWithTheSameBytes() throws Exception {
        Path src = Files.createDirectories(dir.resolve("src/b/deep"));
        byte[] big = new byte[10000];
        // The byte cast wraps, giving a repeating pattern that is not all zeros, so the byte
        // comparison checks real content.
        for (int i = 0; i < big.length; i++) big[i] = (byte) (i * 31);
        Files.write(dir.resolve("src/b/x.txt"), big);
        Files.writeString(dir.resolve("src/b/y.txt"), "why");
        Files.writeString(src.resolve("z.dat"), "zed");

        ZipFile folderZip = new ZipFile(dir.resolve("out/folder.zip").toFile());
        folderZip.compress(dir.resolve("src/b").toString());
        // Entries are rooted at the folder's own name "b", and only files are listed, with no
        // directory entries.
        assertEquals(List.of("b/deep/z.dat", "b/x.txt", "b/y.txt"), names(folderZip.getFile()));
        folderZip.extract(dir.resolve("back").toFile());
        assertArrayEquals(big, Files.readAllBytes(dir.resolve("back/b/x.txt")));
        assertEquals("zed", Files.readString(dir.resolve("back/b/deep/z.dat")));

        ZipFile wildZip = new ZipFile(dir.resolve("wild.zip").toString());
        // The wildcard matches only the .txt files directly in b, so deep/z.dat is left out, yet
        // the names still start with "b/".
        wildZip.compress(dir.resolve("src/b/*.txt").toString());
        assertEquals(List.of("b/x.txt", "b/y.txt"), names(wildZip.getFile()));
        wildZip.extract(dir.resolve("back2").toString());
        assertArrayEquals(big, Files.readAllBytes(dir.resolve("back2/b/x.txt")));
        assertEquals("why", Files.readString(dir.resolve("back2/b/y.txt")));
    }

    @Test
    void entryPointingOutsideTheTargetIsRefused() throws Exception {
        Path evil = dir.resolve("evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil.toFile()))) {
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("x".getBytes());
            out.closeEntry();
        }
        assertThrows(ZipException.class, () -> new ZipFile(evil.toFile()).extract(dir.resolve("target").toFile()));
        // "../escaped.txt" resolved from target would land in dir, so this checks that nothing was
        // written before the refusal.
        assertFalse(Files.exists(dir.resolve("escaped.txt")));
        assertThrows(java.io.FileNotFoundException.class,
            () -> new ZipFile(dir.resolve("none.zip").toFile()).extract(dir.toFile()));
    }
}
