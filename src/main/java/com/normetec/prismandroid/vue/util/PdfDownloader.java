/*
 * Downloads a file with an HTTP GET on a background thread, saves it under the app's external
 * files directory, and reports the outcome on the main thread through a Callback. openPdf is
 * independent: it shows a stored PDF in another app through a FileProvider content URI, so it can
 * take the File handed to onSuccess.
 */
package com.normetec.prismandroid.vue.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PdfDownloader {

    /**
     * Both methods are run through mainHandler, so implementations run on the main thread and may
     * update the UI.
     */
    public interface Callback {
        void onSuccess(File file);
        void onError(Exception e);
    }

    /**
     * One shared worker thread, so concurrent download calls are queued and run one at a time in
     * submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Télécharge un PDF depuis une URL, puis le stocke dans le dossier filesExt.
     *
     * @param context Activité ou contexte
     * @param fileUrl URL du PDF
     * @param fileName Nom local du fichier (ex: "rapport.pdf")
     * @param callback Appelé avec le fichier ou l'erreur
     */
    public static void download(Context context, String fileUrl, String fileName, Callback callback) {
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(fileUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                // Any status other than 200, for example 404, becomes an IOException that the
                // catch below delivers to onError.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Réponse HTTP inattendue : " + connection.getResponseCode());
                }

                // FileOutputStream overwrites an existing file with the same name in this
                // directory.
                File file = new File(context.getExternalFilesDir(null), fileName);
                try (InputStream in = connection.getInputStream();
                     FileOutputStream out = new FileOutputStream(file)) {

                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    while ((bytesRead = in.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }
                }

                // Posted only after try-with-resources has closed both streams, so the file is
                // fully written when onSuccess runs.
                mainHandler.post(() -> callback.onSuccess(file));

            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            } finally {
                // Runs on both the success and error paths, after the callback has been posted.
                if (connection != null) connection.disconnect();
            }
        });
    }

    public static void openPdf(Context context, File file) {
        // The authority must match a provider declared as the package name plus ".provider", or
        // getUriForFile throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".provider",
                file
        );

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "application/pdf");
        // The read grant lets the viewer open the content URI, and NEW_TASK lets a non-Activity
        // context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles PDFs, a toast is shown instead of letting the
            // exception crash the caller.
            Toast.makeText(context, "Aucune application pour ouvrir les PDF n'est installée.", Toast.LENGTH_LONG).show();
        }
    }
}
