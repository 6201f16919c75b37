// Stand-in for play-services-tasks' TaskCompletionSource (Play services are not on the class
// path): creates a Task and completes it once, with a result or an exception.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {
    private final TaskImpl task = new TaskImpl();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    /**
     * A null exception is not rejected here, unlike the library; the task then counts as
     * successful with a null result.
     */
    public void setException(Exception e) {
        task.complete(null, e);
    }

    private final class TaskImpl extends Task<TResult> {
        private final Object lock = new Object();
        private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        void complete(TResult value, Exception e) {
            List<OnCompleteListener<TResult>> toNotify;
            synchronized (lock) {
                if (complete) {
                    throw new IllegalStateException("Task is already complete");
                }
                complete = true;
                result = value;
                exception = e;
                toNotify = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (OnCompleteListener<TResult> listener : toNotify) {
                dispatch(listener);
            }
        }

        private void dispatch(OnCompleteListener<TResult> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        }

        @Override
        public boolean isComplete() {
            synchronized (lock) {
                return complete;
            }
        }

        @Override
        public boolean isSuccessful() {
            synchronized (lock) {
                return complete && exception == null;
            }
        }

        @Override
        public TResult getResult() {
            synchronized (lock) {
                if (!complete) {
                    throw new IllegalStateException("Task is not yet complete");
                }
                if (exception != null) {
                    throw new RuntimeException(exception);
                }
                return result;
            }
        }

        @Override
        public Exception getException() {
            synchronized (lock) {
                return exception;
            }
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            boolean done;
            synchronized (lock) {
                done = complete;
                if (!done) {
                    listeners.add(listener);
                }
            }
            if (done) {
                dispatch(listener);
            }
            return this;
        }
    }
}
