/*
 * Fetches one Document's binary content from the server through HttpCommunication and writes it to
 * the path PrismUtils.getCheminDocument gives, publishing fixed steps of 10, 90 and 100 percent.
 * Progress and completion go to an IProgressTracker, and the final file reaches the tracker's
 * onComplete(UpdateDocumentTask) overload. A failed fetch shows an error message and ends with a
 * null result. The dialog passed in is kept only so callers can read it back.
 */
package com.normetec.prismandroid.update;

import android.content.DialogInterface;
import android.util.Log;

import com.normetec.prismandroid.model.Document;
import com.normetec.prismandroid.model.echanges.DocumentEvenementReponse;
import com.normetec.prismandroid.model.echanges.DocumentEvenementRequete;
import com.normetec.prismandroid.service.HttpCommunication;
import com.normetec.prismandroid.vue.PrismAndroidActivity;
import com.normetec.prismandroid.vue.util.AfficheMessage;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.neogls.prismandroid.R;

import java.io.File;
import java.io.FileOutputStream;

public class UpdateDocumentTask extends UpdateTask{

    private static final String LOGCAT_TAG = "DLDOCTSK";
    private Document document;
    DialogInterface dialog;

    public UpdateDocumentTask(String url, boolean initialiser) {

        mProgress = 0;
        this.initialiser = initialiser;
        this.document = null;
        this.verifierCheminDocument();
    }

    /**
     * Creates the document folder under system storage; mkdirs leaves an existing folder as it is.
     */
    private void verifierCheminDocument() {
        String root = PrismUtils.getCheminStockageSystem() + File.separator + "document";
        new File(root).mkdirs();
    }

    /**
     * Requires a document, which only the three-argument constructor sets; with the other
     * constructor this throws NullPointerException.
     */
    public int getType() {
        return document.getType();
    }

    public Document getDocument() {
        return document;
    }

    /**
     * Chains to the two-argument constructor first, so the document folder exists before the
     * document is attached.
     */
    public UpdateDocumentTask(String url, Document document, DialogInterface dialog)  {
        this(url, false);
        this.document = document;
        this.libelle = document.getNom();
        this.dialog = dialog;
    }

    public DialogInterface getDialog() {
        return dialog;
    }

    @Override
    public File getResult() {
        return mResult;
    }

    @Override
    public void setProgressTracker(IProgressTracker tracker)
    {
        mProgressTracker = tracker;
        if (mProgressTracker != null)
        {
            mProgressTracker.onProgress(mProgress);
            // A tracker attached after the task finished is told at once, through the no-argument
            // onComplete.
            if (mResult != null)
                mProgressTracker.onComplete();
        }
    }

    @Override
    protected void onCancelled()
    {
        mProgressTracker = null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress)
    {
        mProgress = progress[0];
        if (mProgressTracker != null)
            mProgressTracker.onProgress(mProgress);
    }

    @Override
    protected void onPostExecute(File result)
    {
        mResult = result;
        if (mProgressTracker != null)
            mProgressTracker.onComplete(this);
        mProgressTracker = null;
    }

    /**
     * Any failure of the request is logged and leaves the response null, which then shows a
     * message and throws, so callers see one exception type.
     */
    public static byte[] telechargerDocument(final Document document) throws Exception{

        DocumentEvenementRequete req = new DocumentEvenementRequete();
        req.setDocumentId(document.getId());
        req.setDocumentName(document.getNom());
        byte[] docs = null;

        HttpCommunication comms = new HttpCommunication();
        DocumentEvenementReponse reponse = null;
        try {
            reponse = comms.getDocumentReponse(req);
        } catch (Throwable thr) {
            Log.e(LOGCAT_TAG, "ERR GET DOC SERVEUR",thr);
        }

        if(reponse != null)
        {
            docs = reponse.getDocument();

        } else {
            AfficheMessage.affiche(PrismAndroidActivity.getInstance(),null,PrismUtils.getString(R.string.err_get_document));
            throw new Exception(PrismUtils.getString(R.string.err_get_document));
        }
        return docs;
    }

    @Override
    protected File doInBackground(Void... params)
    {

        File downloadedFile;
        // Published before the network call so a tracker shows the dialog while the request runs.
        publishProgress(10);
        byte[] contenu = null;
        try {
            contenu = telechargerDocument(document);
        } catch (Exception e) {
            Log.e(LOGCAT_TAG, "err-dl-doc-" + document.getId() + " - " + document.getNom());
            // Returning null makes onPostExecute pass a null result to the tracker.
            return null;
        }

        // On supprime la donnée binaire dans le document courant !
        document.setContenu(null);
        publishProgress(90);
        String cheminDoc = PrismUtils.getCheminDocument(document);
        downloadedFile = new File(cheminDoc);

        // A write failure removes the incomplete file and is rethrown unchecked instead of
        // returning null.
        try (FileOutputStream fos  = new FileOutputStream(downloadedFile)) {
            fos.write(contenu);
        } catch (Exception e1) {
            downloadedFile.delete();
            throw new RuntimeException(e1);
        }

        publishProgress(100);
        return downloadedFile;
    }



    public boolean isInitialiser() { return initialiser; }
    public void setInitialiser(boolean initialiser) { this.initialiser = initialiser; }




}
