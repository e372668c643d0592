package com.app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: a thread pool for network/disk work and one posting to the main thread.
 */
public class TaskExecutors {

    private static TaskExecutors instance;

    /**
     * Four threads. Further tasks wait in the queue. The pool is never shut down.
     */
    private final ExecutorService background = Executors.newFixedThreadPool(4);

    private final Executor main = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Always posts, even from the main thread, so the command runs later, never inline.
            handler.post(command);
        }
    };

    public static synchronized TaskExecutors getInstance() {
        if (instance == null) {
            instance = new TaskExecutors();
        }
        return instance;
    }

    public Executor getBackgroundExecutor() {
        return background;
    }

    public Executor mainThread() {
        return main;
    }
}
