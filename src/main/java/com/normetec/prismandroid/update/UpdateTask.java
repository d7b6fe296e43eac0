/*
 * Runs an HTTP download on a background thread and saves the body as prism-update.apk, in
 * temporary storage or in system storage depending on useTemp. Each chunk read publishes a
 * percentage, which onProgressUpdate stores and forwards to the attached IProgressTracker.
 * onPostExecute keeps the file as the result and signals completion. setProgressTracker replays
 * the last progress and any finished result, so a tracker can be swapped while the task runs. Any
 * failure yields a null result.
 */
package com.normetec.prismandroid.update;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.normetec.prismandroid.service.HttpClientBuilder;
import com.normetec.prismandroid.stacktraces.DefaultExceptionHandler;
import com.normetec.prismandroid.vue.util.PrismUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateTask extends AsyncTask<Void,Integer,File>
{
	// Adresse de téléchargement de la mise à jour
	protected final String mUrl;
	// Stocker le fichier de la mise à jour dans le dossier temporaire ?
	private boolean useTemp;
	// Initialisation ?
    protected boolean initialiser = false;
    // Context de l'appel.
    private Context context;
    // Progression en pourcentage
    protected int mProgress;
    // Résultat de la tache (fichier téléchargé)
	protected File mResult;
	/**
	 * Label that UpdateTaskManager appends to the progress dialog title.
	 */
	protected String libelle;
	/**
	 * Receives progress and completion on the main thread; cleared after completion or
	 * cancellation so nothing is reported twice.
	 */
	protected IProgressTracker mProgressTracker;
	
	/**
	 * For subclasses that set their own URL and label; here mUrl is empty, useTemp is false and
	 * context is null.
	 */
	protected UpdateTask()	{ mUrl = ""; }
					
	public UpdateTask(final Context pContext, final String pUrl, final boolean pInitialiser, final boolean pUseTemp, final String pLibelle)
	{
		mUrl = pUrl;
		mProgress = 0;
		libelle = pLibelle;
		useTemp = pUseTemp;
		context = pContext;
        initialiser = pInitialiser;
	}
	
	public File getResult() { return mResult; }
	
	/**
	 * Passing null detaches the tracker; a non-null tracker immediately gets the current
	 * percentage and, if the download already ended, the completion call.
	 */
	public void setProgressTracker(IProgressTracker tracker)
	{
		mProgressTracker = tracker;
		if (mProgressTracker != null) {
			mProgressTracker.onProgress(mProgress);
			if (mResult != null)
				mProgressTracker.onComplete();
		}
	}
	
	@Override
	protected void onCancelled() { mProgressTracker = null; }
		
	@Override
	protected void onProgressUpdate(Integer... progress) {
		mProgress = progress[0];
		if (mProgressTracker != null)
			mProgressTracker.onProgress(mProgress);
	}
	
	@Override
	protected void onPostExecute(File result) {
		mResult = result;
		if (mProgressTracker != null)
			mProgressTracker.onComplete();
		mProgressTracker = null;
	}

	@Override
	protected File doInBackground(Void... params) {
		File downloadedFile;
		try {
			OkHttpClient client = HttpClientBuilder.build();

			Request request = new Request.Builder()
					.url(mUrl)
					.get()
					.build();
			
			try (Response response = client.newCall(request).execute()) {
				if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

				ResponseBody body = response.body();
				long fileSize = body.contentLength();
				long bytesRead = 0;
				// Only an explicit zero length is rejected; an unknown length (-1) is downloaded
				// with progress stuck at 0.
				if (fileSize == 0) {
					throw new IOException("Response body is empty");
				}
				
				// Deletes any previous file of the same name first.
				downloadedFile = createFile(useTemp);
				
				try (InputStream inputStream = body.byteStream();
						OutputStream outputStream = new FileOutputStream(downloadedFile)){
					
					byte data[] = new byte[16000];
					
					int count;
					while ((count = inputStream.read(data)) != -1) {
						// Stops reading but keeps the partial file; after a cancellation AsyncTask
						// calls onCancelled instead of onPostExecute, so that file is never stored
						// as the result.
						if (isCancelled()) break;
						outputStream.write(data, 0, count);
						bytesRead += count;
						// Published on every 16000-byte chunk, e.g. 48,000 of 160,000 bytes gives
						// 30.
						publishProgress(fileSize > 0 ? (int) (bytesRead * 100 / fileSize) : 0);
					}
				}
			}
			catch (Exception e) {
				// Catches failures of the call, the body or file writing, including the
				// null-directory exception from createFile.
				downloadedFile = null;
				Log.e("UpdateTask","Erreur http lors de la maj", e);
				DefaultExceptionHandler.logException(e);
			}
		}
		catch (Exception e) {
			// Catches failures raised before the call runs, such as building the client or an
			// invalid URL in Request.Builder.
			downloadedFile = null;
			Log.e("UpdateTask","Erreur http lors de la maj", e);
			DefaultExceptionHandler.logException(e);
		}
		return downloadedFile;
	}

    /**
     * Uses a fixed file name, so each call replaces the file of any earlier download in the same
     * folder.
     */
    protected File createFile(boolean pUseTemp) throws Exception
    {
        File file = null;
        if (pUseTemp) {
            file = new File(PrismUtils.getDossierStockageTemporaire(), "prism-update.apk");
        }
        else
        {
            // Throws NullPointerException when no storage path is available, which doInBackground
            // turns into a null result.
            String dirPath = Objects.requireNonNull(PrismUtils.getCheminStockageSystem());
            File dossierStockage = new File(dirPath);
            dossierStockage.mkdirs();
            file = new File(dossierStockage, "prism-update.apk");
        }
        if (file.exists()) file.delete();
        return file;
    }


    public boolean isInitialiser() {
        return initialiser;
    }

    public void setInitialiser(boolean initialiser) {
        this.initialiser = initialiser;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }
}
