package com.normetec.prismandroid.update;

/**
 * Follows a download task: its progress in percent, then its end.
 */
public interface IProgressTracker {

	void onProgress(int pourcentage);

	void onComplete();

	/**
	 * These overloads tell which task ended; the plain onComplete takes no task.
	 */
	void onComplete(UpdateCartoTask tache);

	void onComplete(UpdateDocumentTask tache);
}
