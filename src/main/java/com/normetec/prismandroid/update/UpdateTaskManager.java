/*
 * Drives one UpdateTask at a time with a horizontal ProgressDialog, acting as the task's progress
 * tracker and as the dialog's cancel listener. setupTask titles the dialog, attaches itself and
 * starts the task, and the dialog first appears on the first progress report. Completion or user
 * cancellation both hand the task to the listener and clear it. retainTask and handleRetainedTask
 * let a running task be detached from one manager and reattached to another.
 */
package com.normetec.prismandroid.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

public final class UpdateTaskManager implements IProgressTracker, DialogInterface.OnCancelListener
{
	private UpdateTask mAsyncTask;
	private final ProgressDialog mProgressDialog;
	private final OnUpdateTaskCompleteListener mTaskCompleteListener;
	
	public UpdateTaskManager(Context context, OnUpdateTaskCompleteListener listener)
	{
		mTaskCompleteListener = listener;	
		mProgressDialog = new ProgressDialog(context);	
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true); 
		mProgressDialog.setOnCancelListener(this);
		mProgressDialog.setTitle(R.string.updating);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * The task must not have been started yet, since executeOnExecutor throws for a task already
	 * run.
	 */
	public void setupTask(final UpdateTask asyncTask)
	{
		mAsyncTask = asyncTask;
		if ( mProgressDialog != null )
		{
			mProgressDialog.setTitle(PrismUtils.getString(R.string.updating).concat(" (").concat(asyncTask.getLibelle()).concat(")"));
			// An initialising update cannot be dismissed by the user; other updates can be
			// cancelled with the back button.
			if(this.mAsyncTask.initialiser)
				mProgressDialog.setCancelable(false);
			else
				mProgressDialog.setCancelable(true);

		}
		// Attaching the tracker reports progress 0 at once, which shows the dialog before the task
		// starts.
		mAsyncTask.setProgressTracker(this);
		// The thread pool executor lets this download run alongside other AsyncTasks instead of
		// waiting behind them.
		mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public void onProgress(int percent)
	{
		// Shows the dialog lazily, so a retained task reattached to a new manager brings its
		// dialog back.
		if (!mProgressDialog.isShowing() )
			PrismUtils.afficherDialog(mProgressDialog);
		mProgressDialog.setProgress(percent);
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		try {
			// Cancels with interruption, then notifies the listener straight away, since cancelled
			// tasks do not reach onComplete.
			mAsyncTask.cancel(true);
			mTaskCompleteListener.onUpdateTaskComplete(mAsyncTask);
		}
		catch ( Exception e ) {
			Log.e("MAJ", "MAJ", e);
		}
		mAsyncTask = null;
	}

	@Override
	public void onComplete()
	{
		try {
			mProgressDialog.dismiss();
		}
		catch ( Throwable thr ) {
			Log.e("UPDATE_TASK", "DISMISS ERR PROGRSSBAR", thr);
		}
		// The listener gets the task itself and reads the downloaded file, or null, from
		// getResult.
		mTaskCompleteListener.onUpdateTaskComplete(mAsyncTask);
		mAsyncTask = null;
	}

	@Override
	public void onComplete(UpdateCartoTask task)
	{
		onComplete();
	}

	@Override
	public void onComplete(UpdateDocumentTask task)
	{
		onComplete();
	}

	/**
	 * Detaches this manager before returning the task, so the old dialog stops receiving callbacks
	 * while the task is handed over.
	 */
	public Object retainTask()
	{
		if ( mAsyncTask != null )
			mAsyncTask.setProgressTracker(null);
		return mAsyncTask;
	}
	
	public void handleRetainedTask(Object object)
	{
		if ( object instanceof UpdateTask )
		{
			mAsyncTask = (UpdateTask) object;
			mAsyncTask.setProgressTracker(this);
		}
	}
	
	/**
	 * True from setupTask or handleRetainedTask until completion or cancellation clears the task.
	 */
	public boolean isWorking() { return (mAsyncTask != null); }

}
