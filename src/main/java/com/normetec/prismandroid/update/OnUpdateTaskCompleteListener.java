package com.normetec.prismandroid.update;

/**
 * Told when an update task has ended, cancelled or not.
 */
public interface OnUpdateTaskCompleteListener {

	/**
	 * Receives the ended task itself, whether it completed or was cancelled.
	 */
	void onUpdateTaskComplete(UpdateTask tache);
}
