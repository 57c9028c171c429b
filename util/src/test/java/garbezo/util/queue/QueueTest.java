/*
 * Checks Queue and its subclasses: objects are handled in order by handlers created from a class,
 * failures, threshold crossings and the end of work reach their listeners, a closed or full queue
 * refuses adds, a folder path adds the files a filter accepts, RunnableQueue runs tasks, and
 * FileQueue moves each file to an out or err folder by its handling result. The handled list is
 * shared by the tests, so each test that reads it clears it first.
 */
package garbezo.util.queue;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QueueTest {

    /**
     * Synchronized because handlers may run on other threads while the test reads the list.
     */
    static final List handled = Collections.synchronizedList(new ArrayList());

    public static class Recorder implements QueueHandler {
        /**
         * Refusing "bad" and files named bad lets tests see failure handling; files are recorded
         * by name so assertions compare Strings.
         */
        public void handle(Object obj) throws Exception {
            if ("bad".equals(obj) || (obj instanceof File && ((File) obj).getName().startsWith("bad")))
                throw new Exception("refused " + obj);
            handled.add(obj instanceof File ? ((File) obj).getName() : obj);
        }
    }

    @Test
    void handlesInOrderWithThresholdFailureAndDoneListeners() throws Exception {
        handled.clear();
        // One handler, so handling follows the order of adding.
        Queue queue = new Queue(1, Recorder.class);
        queue.setHighThreshold(3);
        queue.setLowThreshold(0);
        CountDownLatch high = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        List failed = Collections.synchronizedList(new ArrayList());
        queue.addHighThresholdListener(q -> high.countDown());
        queue.addHandleFailureListener((q, obj, e) -> failed.add(obj));
        queue.addDoneListener(q -> done.countDown());
        // The four adds reach the high threshold of 3 before handling starts, so the listener must
        // hear of a crossing made before closeAndHandle.
        queue.add("one");
        queue.add("bad");
        queue.add("two");
        // add accepts null, and the test expects it never to reach the handler.
        queue.add(null);
        queue.closeAndHandle();
        // closeAndHandle closes the queue, so a later add is refused as if the queue were full.
        assertThrows(QueueFullException.class, () -> queue.add("late"));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(high.await(5, TimeUnit.SECONDS), "threshold crossed before handle() was lost");
        queue.waitUntilDone(1000);
        // bad was refused, so it reaches the failure listener and not the handled list.
        assertEquals(List.of("one", "two"), handled);
        assertEquals(List.of("bad"), failed);
    }

    /**
     * Static because the queue creates its handler from a class, so a handler can reach the test
     * only through static fields.
     */
    static final CountDownLatch lowListenerRunning = new CountDownLatch(1);
    static final CountDownLatch highCrossed = new CountDownLatch(1);
    static final CountDownLatch highDelivered = new CountDownLatch(1);

    public static class WaitsForTheListeners implements QueueHandler {
        public void handle(Object obj) throws Exception {
            // Holding "a" keeps b and c waiting in the queue until the high crossing has been
            // made.
            if ("a".equals(obj)) highCrossed.await();
            if ("b".equals(obj)) highDelivered.await(5, TimeUnit.SECONDS);
        }
    }

    @Test
    void aHighCrossingWhileTheLowListenerRunsIsDeliveredNext() throws Exception {
        Queue queue = new Queue(1, WaitsForTheListeners.class);
        queue.setHighThreshold(2);
        queue.setLowThreshold(0);
        List calls = Collections.synchronizedList(new ArrayList());
        queue.addLowThresholdListener(q -> {
            calls.add("low");
            lowListenerRunning.countDown();
            try { highCrossed.await(); } catch (InterruptedException e) { }
        });
        queue.addHighThresholdListener(q -> { calls.add("high"); highDelivered.countDown(); });
        queue.handle();
        // taking "a" crosses the low threshold, and its listener waits for the high crossing
        queue.add("a");
        assertTrue(lowListenerRunning.await(5, TimeUnit.SECONDS));
        // b and c make two waiting items, reaching the high threshold of 2 while the low listener
        // still blocks.
        queue.add("b");
        queue.add("c");
        highCrossed.countDown();
        assertTrue(highDelivered.await(5, TimeUnit.SECONDS), "high crossing lost");
        // More low crossings may follow as b and c are taken, so only the first two calls of a
        // snapshot are compared.
        assertEquals(List.of("low", "high"), List.copyOf(calls).subList(0, 2));
    }

    @Test
    void capacityRefusesAnAddPastIt() throws Exception {
        // Handling is never started, so added items stay and count toward the capacity of 2.
        Queue queue = new Queue(1, Recorder.class);
        queue.setCapacity(2);
        queue.addAll(List.of("a", "b"));
        assertThrows(QueueFullException.class, () -> queue.add("c"));
        // addAll is refused as well, and the size stays 2.
        assertThrows(QueueFullException.class, () -> queue.addAll(List.of("c")));
        assertEquals(2, queue.getSize());
    }

    @Test
    void addsTheFilesUnderAFolderThatTheFilterAccepts(@TempDir Path dir) throws Exception {
        handled.clear();
        Files.createDirectories(dir.resolve("sub"));
        Files.writeString(dir.resolve("a.txt"), "a");
        Files.writeString(dir.resolve("sub/b.txt"), "b");
        Files.writeString(dir.resolve("c.log"), "c");
        Queue queue = new Queue(2, Recorder.class);
        // Expected to walk into sub and pass over c.log, leaving 2 files.
        queue.add(dir.toString(), f -> f.getName().endsWith(".txt"));
        assertEquals(2, queue.getSize());
        queue.closeAndHandle();
        queue.waitUntilDone(5000);
        // Two handlers may finish in any order, so names are sorted before comparing.
        Collections.sort(handled);
        assertEquals(List.of("a.txt", "b.txt"), handled);

        Queue closed = new Queue(1, Recorder.class);
        closed.closeAndHandle();
        // A closed queue refuses a folder path too, with the same exception.
        assertThrows(QueueFullException.class, () -> closed.add(dir.toString(), null));
    }

    @Test
    void runnableQueueRunsEachTask() throws Exception {
        RunnableQueue queue = new RunnableQueue(2);
        CountDownLatch ran = new CountDownLatch(3);
        // The cast gives the method reference a target type; the latch reaches 0 only after all
        // three tasks ran.
        for (int i = 0; i < 3; i++) queue.add((Runnable) ran::countDown);
        queue.closeAndHandle();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    void fileQueueMovesHandledFilesToOutAndFailedOnesToErr(@TempDir Path dir) throws Exception {
        handled.clear();
        File in = Files.createDirectory(dir.resolve("in")).toFile();
        File out = Files.createDirectory(dir.resolve("out")).toFile();
        File err = Files.createDirectory(dir.resolve("err")).toFile();
        Files.writeString(dir.resolve("in/one.csv"), "1");
        Files.writeString(dir.resolve("in/two.csv"), "2");
        Files.writeString(dir.resolve("in/bad.csv"), "x");
        Files.writeString(dir.resolve("in/skip.tmp"), "-");
        // The filter leaves skip.tmp in the in folder, and Recorder refuses bad.csv, which is then
        // expected in err.
        FileQueue queue = new FileQueue(in, out, err, f -> f.getName().endsWith(".csv"), 2, Recorder.class);
        CountDownLatch done = new CountDownLatch(1);
        queue.addDoneListener(q -> done.countDown());
        queue.closeAndHandle();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        queue.waitUntilDone(1000);
        assertArrayEquals(new String[] {"one.csv", "two.csv"}, sorted(out.list()));
        assertArrayEquals(new String[] {"bad.csv"}, err.list());
        assertArrayEquals(new String[] {"skip.tmp"}, in.list());
        // A missing out folder is expected to fail construction.
        assertThrows(java.io.FileNotFoundException.class,
            () -> new FileQueue(in, new File(dir.toFile(), "none"), err, null, 1, Recorder.class));
    }

    static String[] sorted(String[] names) {
        // File.list gives names in no set order; the array is sorted in place and returned.
        java.util.Arrays.sort(names);
        return names;
    }
}
