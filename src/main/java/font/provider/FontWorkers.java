/*
 * Background execution helpers: createThreadPool builds a one-worker pool that shrinks to zero
 * when idle, and execute posts a Callable's result to the handler from MainHandler.get().
 * runWithTimeout blocks for a result up to a limit. Failures surface differently: execute delivers
 * a null result, while runWithTimeout throws.
 */
package font.provider;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import util.ResultCallback;

class FontWorkers {
    static ThreadPoolExecutor createThreadPool(String name, int priority, int timeout) {
        ThreadFactory threadFactory = new PriorityThreadFactory(name, priority);
        // Core size 0 plus an unbounded queue means every task is queued and at most one worker
        // exists, so tasks run one at a time in submission order. With timeout 5000, an idle
        // worker ends after 5 s and the next task starts a fresh one.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(0, 1, timeout, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque(), threadFactory);
        // timeout must be positive, because allowCoreThreadTimeOut(true) throws
        // IllegalArgumentException for a zero keep-alive.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    static <T> void execute(Executor executor, Callable<T> callable, ResultCallback<T> callback) {
        Handler handler = MainHandler.get();
        executor.execute(new CallbackRunnable<>(handler, callable, callback));
    }

    static <T> T runWithTimeout(ExecutorService executor, Callable<T> callable, int timeout)
            throws InterruptedException {
        Future future = executor.submit(callable);
        try {
            return (T)future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw e;
        } catch (TimeoutException e) {
            // Callers see a timeout and a real interrupt as the same exception type, told apart
            // only by the message.
            throw new InterruptedException("timeout");
        }
    }

    private static class CallbackRunnable<T> implements Runnable {
        private Callable<T> callable;
        private ResultCallback<T> callback;
        private Handler handler;

        CallbackRunnable(Handler handler, Callable<T> callable, ResultCallback<T> callback) {
            this.callable = callable;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            T result = null;
            try {
                // Only Exception is caught; an Error escapes run, and then nothing is posted.
                result = callable.call();
            } catch (Exception e) {
                // a failed call is delivered as a null result
            }
            final ResultCallback<T> finalCallback = callback;
            final T finalResult = result;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finalCallback.accept(finalResult);
                }
            });
        }
    }

    private static class PriorityThreadFactory implements ThreadFactory {
        private String threadName;
        private int priority;

        PriorityThreadFactory(String name, int priority) {
            this.threadName = name;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable, threadName, priority);
        }

        private static class PriorityThread extends Thread {
            private final int priority;

            PriorityThread(Runnable runnable, String name, int priority) {
                super(runnable, name);
                this.priority = priority;
            }

            @Override
            public void run() {
                // Set inside run because Process.setThreadPriority acts on the calling thread,
                // which is this new thread only once it runs; the value uses Android's process
                // priority scale.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        }
    }
}
