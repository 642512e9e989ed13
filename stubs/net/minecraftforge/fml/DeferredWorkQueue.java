// Stand-in for Forge's DeferredWorkQueue (net.minecraftforge.fml), written from this mod's calls.
package net.minecraftforge.fml;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;

/** Work enqueued by lifecycle events; the loader runs it on its main thread after the event. */
public class DeferredWorkQueue {
    private record Job(Runnable work, CompletableFuture<Void> done) {
    }

    private static final Queue<Job> JOBS = new ArrayDeque<>();

    public static synchronized CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        JOBS.add(new Job(work, done));
        return done;
    }

    /** Runs every queued job in order; a job's failure completes its future exceptionally and is rethrown after the rest ran. */
    public static void runTasks() {
        RuntimeException failure = null;
        for (Job job; (job = poll()) != null; ) {
            try {
                job.work().run();
                job.done().complete(null);
            } catch (RuntimeException e) {
                job.done().completeExceptionally(e);
                if (failure == null) failure = e; else failure.addSuppressed(e);
            }
        }
        if (failure != null) throw failure;
    }

    private static synchronized Job poll() {
        return JOBS.poll();
    }
}
