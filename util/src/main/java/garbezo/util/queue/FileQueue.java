package garbezo.util.queue;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garbezo.util.synch.SynchronizedBoolean;

/**
   A queue where the objects added are <tt>File</tt>s. The files are taken
   from a source directory given in the constructor. A watcher will take
   care of monitoring the src directory and adding the files that match the
   filter given to the constructor to the queue. The handlers associated with
   the queue will be called with a File argument. A default notify success
   listener will be registered to the queue that will move the file from its
   original place into a given dst directory and a default notify failure
   listener will be registered that will move the files into an err directory.
   To customize these facilities, override <tt>notifyHandleSuccess</tt> and
   <tt>notifyHandleFailure</tt> in an inheriting class. After its
   instantiation, the <code>handle()</code> method can be called to start the
   handlers.

*/
public class FileQueue extends Queue
    implements HandleSuccessListener, HandleFailureListener {

    DirectoryWatcher inDirWatcher;
    File inDir;
    File outDir;
    File errDir;



    /**
       @param inDir
       Directory that is to be watched for additions.
       @param outDir
       Directory to where successfully processed files should be moved to.
       @param errDir
       Directory to where unsuccessfully processed files should be moved to.
     */
    public FileQueue(String inDir, String outDir, String errDir,
                     FileFilter fileFilter, int handlerCount,
                     Class handlerClass)
        throws Exception {
        this(new File(inDir), new File(outDir), new File(errDir), fileFilter,
             handlerCount, handlerClass);
    }

    /**
       @param inDir
       Directory that is to be watched for additions.
       @param outDir
       Directory to where successfully processed files should be moved to.
       @param errDir
       Directory to where unsuccessfully processed files should be moved to.
     */
    public FileQueue(File inDir, File outDir, File errDir,
                     FileFilter fileFilter, int handlerCount,
                     Class handlerClass)
        throws Exception {

        // The handler threads and handler instances are created before the directory checks, even
        // when a check then fails.
        super(handlerCount, handlerClass);
        if (!inDir.isDirectory()) {
            throw new FileNotFoundException
                (new StringBuffer("The path \"").append(inDir).append
                 ("\" does not exist or is not a directory.").toString());
        }
        if (!outDir.isDirectory()) {
            throw new FileNotFoundException
                (new StringBuffer("The path \"").append(outDir).append
                 ("\" does not exist or is not a directory.").toString());
        }
        if (!errDir.isDirectory()) {
            throw new FileNotFoundException
                (new StringBuffer("The path \"").append(errDir).append
                 ("\" does not exist or is not a directory.").toString());
        }

        this.inDir = inDir;
        this.outDir = outDir;
        this.errDir = errDir;

        // The queue listens to itself, so each handled file is moved by the overrides below.
        addHandleSuccessListener(this);
        addHandleFailureListener(this);


        inDirWatcher = new DirectoryWatcher
            (this, inDir, fileFilter, getThreadGroup());
    }

    /**
       The watcher thread runs one priority level above the handler threads.
     */
    public void setHandlerThreadsPriority(int priority)
        throws Exception {

        // The parent method limits priority to at most MAX_PRIORITY-1, so priority+1 is valid for
        // the watcher.
        super.setHandlerThreadsPriority(priority);

        // Watcher thread priority is one above the handler threads.
        inDirWatcher.setPriority(priority+1);
    }

    public void handle(long delay) {

        // Milliseconds between directory scans, replacing the default of 60000.
        inDirWatcher.setDelay(delay);

        handle();
    }

    public void handle() {

        super.handle();
        // Started after the handlers; its first scan adds files immediately.
        inDirWatcher.start();
    }

    public void closeAndHandle() {

        // Before closing the queue, lets try to get the files as soon as we can.
        try {
            // One synchronous scan queues the files present now, before the queue closes.
            // super.closeAndHandle then calls handle(), which dispatches to this class, so the
            // watcher is also started; anything it finds later is refused by the closed queue.
            inDirWatcher.runOnce();
        } catch (Exception e) {
            // Pass.
        }

        // Once closed, the handler threads finish when the queue is empty.
        super.closeAndHandle();
    }

    public void waitUntilDone(long timeout)
        throws InterruptedException {

        super.waitUntilDone(timeout);

        // Make sure we signal the watcher thread before join
        // or we could stay hanged for long periods of time.
        inDirWatcher.signalStop();


        // With timeout 1000 and 3 handlers, waitUntilDone can take up to 5000 ms: one join for
        // each handler, then the notifier and the watcher.
        inDirWatcher.join(timeout);
    }

    public void stop() {
        // Signal the watcher thread before the handlers.
        inDirWatcher.signalStop();
        super.stop();
    }

    public void notifyHandleSuccess(Queue queue,
                                    Object obj ) {

        // Only File objects may be handled by this queue; anything else fails this cast.
        File inFile = (File)obj;
        // The file keeps its name in outDir; an existing file with that name can make renameTo
        // fail, depending on the platform.
        File outFile = new File(outDir, inFile.getName());

        // A file that cannot be renamed stays in inDir. It remains in the watcher's snapshot, so
        // it is not queued again.
        inFile.renameTo(outFile);
    }

    public void notifyHandleFailure(Queue queue,
                                    Object obj, Exception exception) {

        File inFile = (File)obj;
        File errFile = new File(errDir, inFile.getName());

        inFile.renameTo(errFile);
    }

    static class DirectoryWatcher extends Thread {

        File inDir;
        FileFilter fileFilter;
        long delay;
        List lastSnapshot;
        SynchronizedBoolean signaledToStop;
        final FileQueue owner;

        public DirectoryWatcher(FileQueue owner,
                                File inDir, FileFilter fileFilter,
                                ThreadGroup threadGroup ) {
            super(threadGroup, "DirectoryWatcher");
            this.owner = owner;
            this.inDir = inDir;
            this.fileFilter = fileFilter;
            this.delay = 60000;
            this.lastSnapshot = new ArrayList();
            this.signaledToStop = new SynchronizedBoolean(false);
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public void run() {

            while (true) {

                try {
                    // Scan failures, such as a full or closed queue, are ignored and retried after
                    // the delay.
                    runOnce();
                } catch (Exception e) {
                    // Pass.
                }

                // Let's wrap this check after because we want to give
                // a chance for the thread to see any current files
                // before ending.
                if (signaledToStop.isTrue()) {
                    break;
                }

                // Sleep.
                try {
                    // signalStop interrupts this sleep, so stopping does not wait out the full
                    // delay.
                    Thread.sleep(delay);
                } catch (Exception e) {
                    // Pass.
                }
                if (signaledToStop.isTrue()) {
                    break;
                }
            }
        }

        public void runOnce()
            throws Exception {

            // listFiles returns null if inDir is unreadable or no longer a directory; asList then
            // throws and run() ignores it.
            File[] files = inDir.listFiles(fileFilter);

            // Files are matched by path. With last snapshot {a, b} and current {b, c}, only c is
            // added.
            List currentSnapshot = Arrays.asList(files);
            List diff = new ArrayList(currentSnapshot);
            // Only the files that were not present in the last snapshot.
            diff.removeAll(lastSnapshot);
            if (!diff.isEmpty()) {
                owner.addAll(diff);
            }
            // Reached only if addAll succeeded, so files refused by a full queue are offered again
            // on the next scan.
            lastSnapshot = currentSnapshot;
        }

        public void signalStop() {
            signaledToStop.setTrue();
            // Wakes the watcher from its sleep; the flag is checked right after.
            this.interrupt();
        }
    }
}
