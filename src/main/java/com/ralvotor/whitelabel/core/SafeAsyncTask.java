package com.ralvotor.whitelabel.core;

import android.os.AsyncTask;

import com.ralvotor.whitelabel.log.WLLog;

import java.util.concurrent.RejectedExecutionException;

/**
 * AsyncTask run on the thread pool through safeExecute, which drops the task instead of throwing
 * when the pool refuses it.
 */
public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public void safeExecute(Params... params) {
		try {
			executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		} catch (RejectedExecutionException e) {
			WLLog.e("SafeAsyncTask", "task dropped: " + e);
		}
	}
}
