package com.fenbetia;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * InlineFutureTask.
 * <p/>
 * A future that runs its task on the calling thread when it is not yet
 * done and inline execution is allowed.
 */
final class InlineFutureTask extends FutureTask {

    /**
     * @param callable
     */
    InlineFutureTask(Callable callable) {
        super(callable);
    }

    @Override
    public Object get() throws ExecutionException, InterruptedException {
        if (!this.isDone() && TaskExecutor.canRunInline()) {
            run();
        }

        return super.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws ExecutionException,
            InterruptedException, TimeoutException {
        if (!this.isDone() && TaskExecutor.canRunInline()) {
            run();
        }

        return super.get(timeout, unit);
    }
}
