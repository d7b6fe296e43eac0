/*
 * Downloads a zip archive over HTTP with OkHttp into a new temporary file in the application's
 * temporary directory, and publishes a percentage through the progress path inherited from
 * UpdateTask. On success the file goes to the tracker's onComplete(UpdateCartoTask) overload. On
 * an HTTP error, an exception or a cancellation, the partial file is deleted and null becomes the
 * result.
 */
package com.normetec.prismandroid.update;

import android.util.Log;

import com.normetec.prismandroid.service.HttpClientBuilder;
import com.normetec.prismandroid.service.ressources.RessourcesControleurFactory;
import com.normetec.prismandroid.stacktraces.DefaultExceptionHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateCartoTask extends UpdateTask{
    /**
     * Hides the base class's mUrl, which the implicit no-argument super constructor sets to an
     * empty string; doInBackground here reads this field.
     */
    protected final String mUrl;

    public UpdateCartoTask(String url, boolean initialiser, String libelle)
    {
        mUrl = url;
        mProgress = 0;
        this.libelle = libelle;
        this.initialiser = initialiser;
    }

    @Override
    protected void onPostExecute(File result)
    {
        // Uses the onComplete(UpdateCartoTask) overload, then drops the tracker so a later
        // reattachment does not report completion twice through it.
        mResult = result;
        if (mProgressTracker != null)
            mProgressTracker.onComplete(this);
        mProgressTracker = null;
    }

    @Override
    protected File doInBackground(Void... params)
    {
        File downloadedFile = null;
        Response response = null;


        try {
            OkHttpClient client = HttpClientBuilder.build();

            Request request = new Request.Builder()
                    .url(mUrl)
                    .build();

            response = client
                    .newCall(request)
                    .execute();

            // A non-2xx status is turned into an exception so the shared catch block discards the
            // file and returns null.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP Error: " + response.code() + " - " + response.message());
            }

            ResponseBody body = response.body();

            // contentLength() is -1 when the server sends no length, which makes every published
            // percentage 0.
            long fileSize = body.contentLength();

            downloadedFile = File.createTempFile("prism-carto-update", ".zip", new File(RessourcesControleurFactory.getInstance().getCheminRepertoireTemporaire()));

            long bytesRead = 0;
            // On lit le flux d'entrée par bloc de données ...
            long itStart = System.currentTimeMillis();
            int bsize = 0;
            long nbLectures = 0;

            int readsize = 0;
            // Both streams are closed on any exit from the loop, including the cancellation
            // exception, before the outer catch deletes the file.
            try (InputStream inputStream = new BufferedInputStream(body.byteStream(), 1024 * 64);
                 OutputStream outputStream = new FileOutputStream(downloadedFile)  ) {

                byte data[] = new byte[1024 * 64];

                while ((readsize = inputStream.read(data)) != -1) {

                    outputStream.write(data, 0, readsize);
                    bytesRead += readsize;
                    bsize += readsize;

                    // The post-increment makes the first read (count 0) report at once, then every
                    // 100th read; with 64 KiB reads that is up to about 6.4 MB between updates.
                    if (nbLectures++ % 100 == 0) {
                        // Computed in long before the cast so large files do not overflow, e.g.
                        // 3,000,000 of 12,000,000 bytes gives 25.
                        publishProgress(fileSize > 0 ? (int) (bytesRead * 100 / fileSize) : 0);
                        long dureeMs = System.currentTimeMillis() - itStart;
                        if (dureeMs > 0)
                        {
                            // bsize is bytes since the last report and dureeMs is milliseconds, so
                            // bytes per ms is roughly kB/s, e.g. 3,200,000 bytes in 1000 ms logs
                            // 3200.
                            Log.d("UpdateCartoTask", "Downloading from " + mUrl + ". Speed: " +
                                    (bsize / dureeMs) + "kB/s. (" + bytesRead / 1000000L + "/" + fileSize / 1000000L + " MB downloaded, last read:" + readsize + ")");

                        }
                        else {
                            Log.d("UpdateCartoTask", "Downloading from " + mUrl + ". Speed: infinite (" + bytesRead / 1000000L + "/" + fileSize / 1000000L + " MB downloaded, last read:" + readsize + ")");
                        }

                        // Resets the timing window so each logged speed covers only the last batch
                        // of reads.
                        itStart = System.currentTimeMillis();
                        bsize = 0;

                    }

                    // Checked after each write; the exception lands in the catch below, which
                    // removes the partial file.
                    if (isCancelled())
                        throw new CancellationException("Call cancelled !");
                }
                outputStream.flush();

            }
        }
        catch (Exception e)
        {
            Log.e("UpdateTask","Erreur http lors de la maj", e);
            DefaultExceptionHandler.logException(e);
            if (downloadedFile != null)
                downloadedFile.delete();
            downloadedFile = null;
        } finally {
            // Closing the response releases the connection even when the body stream was never
            // opened.
            if (response != null)
                response.close();
        }
        return downloadedFile;
    }

    public boolean isInitialiser() { return initialiser; }
    public void setInitialiser(boolean initialiser) { this.initialiser = initialiser; }
}
