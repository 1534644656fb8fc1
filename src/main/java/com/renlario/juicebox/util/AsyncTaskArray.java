/*
 * Runs independent jobs on AsyncTask's thread pool, reports each job's outcome, and signals when
 * none remain. Subclasses supply doExecute for the work, onTaskFinished for each result and
 * onAllFinished for the end. executeAsync adds each job to mTasks, and a job removes itself when
 * it finishes or is cancelled. onAllFinished fires every time the list drains to empty, so
 * starting more jobs afterwards can trigger it again.
 */
package com.renlario.juicebox.util;

import android.os.AsyncTask;

import java.util.ArrayList;

public abstract class AsyncTaskArray<Params, Result> {

    private class WorkTask extends AsyncTask<Params, Void, Object> {
        private Params param = null;

        @Override
        protected Object doInBackground(Params... params) {
            try {
                // Only the first parameter is used. Any Throwable from doExecute is returned as
                // the result, so it reaches onPostExecute instead of escaping the worker thread.
                param = (params == null) ? null : params[0];
                return doExecute(param);
            } catch (Throwable e) {
                return e;
            }
        }

        /**
         * Runs on the main thread. A Throwable result is passed as t with a null result, so a
         * doExecute that returns a Throwable value is treated like a failure.
         */
        protected void onPostExecute(Object r) {
            if (r instanceof Throwable) {
                Throwable t = (Throwable) r;
                AsyncTaskArray.this.onTaskFinished(param,null, t);
            } else {
                AsyncTaskArray.this.onTaskFinished(param, (Result) r, null);
            }

            removeThis();
        }

        /**
         * A cancelled job gets no onTaskFinished call, but it still counts toward onAllFinished.
         */
        @Override
        protected void onCancelled(Object o) {
            removeThis();
        }

        private void removeThis() {
            // remove returns false for a job that was already removed, so one job can never
            // trigger onAllFinished twice.
            if (AsyncTaskArray.this.mTasks.remove(this) && AsyncTaskArray.this.mTasks.isEmpty()) {
                AsyncTaskArray.this.onAllFinished();
            }
        }
    }

    /**
     * Only touched from the calling thread and from the main-thread callbacks, never from
     * doInBackground.
     */
    protected final ArrayList<WorkTask> mTasks = new ArrayList<>();

    protected abstract Result doExecute(Params param) throws Exception;

    protected abstract void onTaskFinished(Params param, Result r, Throwable t);

    protected abstract void onAllFinished();

    public void executeAsync(Params param) {
        WorkTask task = new WorkTask();
        mTasks.add(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    }

    /**
     * Asks each job to cancel; jobs leave mTasks later through onCancelled, not here.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        for (WorkTask task : mTasks) {
            if (task == null) {
                continue;
            }
            task.cancel(mayInterruptIfRunning);
        }
    }

}
