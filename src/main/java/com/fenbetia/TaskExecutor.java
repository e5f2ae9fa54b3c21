package com.fenbetia;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/** One worker thread with a Looper, for listeners that need one. */
final class TaskExecutor {
    private static Handler handler;

    private TaskExecutor() {}

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(TaskExecutor.class.getSimpleName());
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    static Future<?> submit(Callable callable) {
        InlineFutureTask task = new InlineFutureTask(callable);
        handler().post(task);
        return task;
    }

    /** Whether the caller is the worker itself, which must not wait for its own queue. */
    static boolean canRunInline() {
        return Looper.myLooper() == handler().getLooper();
    }

    static void schedule(Runnable runnable, long delayMs) {
        handler().postDelayed(runnable, delayMs);
    }

    static void cancel(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }
}
