/*
 * Checks what SettingsFile is expected to do: read key=value lines, resolve ${key} references,
 * convert values through typed getters with or without defaults, resolve ./ paths, reload a
 * rewritten file and tell its listeners, refuse loops and undefined references, and let a program
 * that only reads settings exit. Each test writes its settings into a fresh temporary folder,
 * except the one that needs a file named without a folder.
 */
package garbezo.util.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsFileTest {

    /**
     * JUnit creates a new empty folder for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;

    File write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toFile();
    }

    @Test
    void resolvesReferencesAndTypedValues() throws Exception {
        // customerDir refers to root and customerId before they are defined, so references are
        // expected to resolve regardless of line order; bad=abc exists to fail number conversion.
        File file = write("app.settings", "customerDir=${root}/customers/${customerId}\n"
            + "root=/srv\ncustomerId=x067\n#ignored=1\nport=8080\nratio=0.5\non=true\n"
            + "names=a, b;c\npairs=k1,v1|k2,v2\nlog=./log\nbad=abc\n");
        SettingsFile settings = new SettingsFile(file, 0);
        assertEquals("/srv/customers/x067", settings.get("customerDir"));
        // The #ignored line is a comment, so the key is absent, and get without a default is
        // expected to return "" rather than null.
        assertEquals("", settings.get("ignored"));
        assertEquals("fallback", settings.get("missing", "fallback"));
        assertEquals(8080, settings.getInt("port"));
        // abc is no integer, so the default 7 comes back instead of an exception.
        assertEquals(7, settings.getInt("bad", 7));
        assertEquals(0.5, settings.getDouble("ratio"));
        assertTrue(settings.getBoolean("on"));
        // Both the comma and the semicolon split, and the space after the comma is trimmed.
        assertEquals(Arrays.asList("a", "b", "c"), settings.getList("names"));
        // Entries split on | and each entry into key and value on the comma.
        assertEquals("v2", settings.getMap("pairs").get("k2"));
        // ./log resolves against the folder of the settings file, not the working directory.
        assertEquals(new File(dir.toFile(), "log"), settings.getFile("log"));
    }

    @Test
    void timeDurationsOfEveryUnitAndFormatErrors() throws Exception {
        // Each key but the last two stands for one day in a different unit spelling; bad has a
        // non-numeric amount and nounit has no unit.
        File file = write("time.settings", "d=1d\nh=24h\nmin=1440 minutes\nmin2=1440min\ns=86400 seconds\n"
            + "ms=86400000 ms\nhours=24 hours\ndays=1 days\nbad=ten minutes\nnounit=10\n");
        SettingsFile settings = new SettingsFile(file, 0);
        // One day is 24 × 60 × 60 × 1000 = 86400000 milliseconds; the key is passed as the failure
        // message.
        for (String key : new String[] {"d", "h", "min", "min2", "s", "ms", "hours", "days"})
            assertEquals(86400000L, settings.getTimeDuration(key), key);
        assertThrows(SettingFormatException.class, () -> settings.getTimeDuration("bad"));
        assertThrows(SettingFormatException.class, () -> settings.getTimeDuration("nounit"));
        // With a default, the malformed value gives 5 instead of throwing.
        assertEquals(5L, settings.getTimeDuration("bad", 5L));
    }

    @Test
    void dotPathOfAFileNamedWithoutAFolderStaysRelative() throws Exception {
        // A unique name in the working directory, so the settings file has no parent folder and no
        // file from another run collides with it.
        String name = "settings-" + System.nanoTime() + ".tmp";
        File file = new File(name);
        Files.writeString(file.toPath(), "data=./data/x.txt\n");
        try {
            SettingsFile settings = new SettingsFile(name, 0);
            // With no parent folder to resolve against, the ./ path is expected back unchanged.
            assertEquals("./data/x.txt", settings.getPath("data"));
            assertEquals(new File("./data/x.txt"), settings.getFile("data"));
        } finally {
            // The file lies outside the temporary folder, so it is removed by hand.
            file.delete();
        }
    }

    @Test
    void changedFileIsReloadedAndHeardByListener() throws Exception {
        File file = write("live.settings", "mode=slow\n");
        // Only this test passes 1 as the second argument; the others pass 0 and expect no reload.
        SettingsFile settings = new SettingsFile(file, 1);
        CountDownLatch loaded = new CountDownLatch(1);
        settings.addSettingsFileListener(new SettingsFileListener() {
            public void notifyLoadSuccess() { loaded.countDown(); }
            public void notifyLoadFailure(SettingsFileLoadException e) { }
        });
        Thread.sleep(200);
        Files.writeString(file.toPath(), "mode=fast\nlevel=${mode}-3\n");
        // The modification time is moved 5 seconds ahead so it surely differs from the time seen
        // at load, even where the file system keeps coarse times.
        file.setLastModified(System.currentTimeMillis() + 5000);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // The reloaded reference resolves against the new mode value.
        assertEquals("fast-3", settings.get("level"));
    }

    @Test
    void referenceLoopsAndUndefinedReferencesRefuseTheLoad() throws Exception {
        // a, b and c refer round in a circle, and the load fails with the loop as its cause.
        SettingsFileLoadException e = assertThrows(SettingsFileLoadException.class,
            () -> new SettingsFile(write("loop.settings", "a=${b}\nb=x${c}\nc=${a}\n"), 0));
        assertTrue(e.getCause() instanceof ReferenceLoopException);
        assertThrows(SettingsFileLoadException.class,
            () -> new SettingsFile(write("undefined.settings", "a=${nowhere}\n"), 0));
        // the same key referred to twice is no loop
        assertEquals("x-x", new SettingsFile(write("twice.settings", "a=x\nb=${a}-${a}\n"), 0).get("b"));
    }

    /** A program that reads its settings and returns. */
    public static class ReadsSettings {
        /**
         * Uses the one-argument constructor and returns from main without closing anything.
         */
        public static void main(String[] args) throws Exception {
            System.out.println(new SettingsFile(args[0]).getTimeDuration("poll"));
        }
    }

    @Test
    void aProgramThatReadsSettingsEnds() throws Exception {
        File file = write("app.settings", "poll=2 minutes\n");
        // Starts a separate JVM with the test's own Java and class path, since only a whole
        // process shows whether a lingering thread keeps it alive.
        Process java = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), ReadsSettings.class.getName(), file.getPath())
            .redirectErrorStream(true).start();
        boolean ended = java.waitFor(20, TimeUnit.SECONDS);
        // A process still running after 20 seconds is killed so it does not outlive the test.
        if (!ended) java.destroyForcibly();
        assertTrue(ended, "the settings watcher kept the program running");
        // 2 minutes is 2 × 60 × 1000 = 120000 ms; errors are merged into the output, so a stack
        // trace would also fail this check.
        assertEquals("120000", new String(java.getInputStream().readAllBytes()).trim());
    }
}
