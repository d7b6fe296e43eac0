/*
 * Shows an event field's OneDrive folder as a browsable grid of items. The constructor inflates
 * the view, loads the drive root through OneDriveUtils and splits the stored field value into a
 * drive id and a folder id. updateGrid then picks the folder to open, and addFolder fills the
 * grid. Each tap goes back into addFolder for a parent or sub-folder, toggles a file's selection
 * when selectFile is set, or otherwise starts download on a new thread, which saves the file and
 * opens it in another app. The root field is read by each of these steps to look up folders by id.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampOneDrive;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampOneDrive;
import com.normetec.prismandroid.service.onedrive.OneDriveUtils;
import com.normetec.prismandroid.service.preferences.ConfigurationUI;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.normetec.prismandroid.vue.evenements.ComposantOneDriveItemAdapter;
import com.normetec.prismandroid.vue.util.MyGridView;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.normetec.prismcentral.beans.onedrive.PrismOneDriveFile;
import com.normetec.prismcentral.beans.onedrive.PrismOneDriveFolder;
import com.normetec.prismcentral.beans.onedrive.PrismOneDriveItem;
import com.neogls.prismandroid.R;

import gls.outils.GLS;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;

public class ComposantOneDriveFolderManager extends ComposantManager {

    private String TAG="ComposantOneDriveFolderManager";
    protected GridLayout grid;
    /**
     * Tree loaded in the constructor; start and parent folders are looked up in it by id, so it
     * must be set before updateGrid and addFolder run.
     */
    protected PrismOneDriveFolder root;
    protected ChampOneDrive champ;
    protected TextView titre;
    /**
     * When true, tapping a file flips its selected flag instead of downloading it.
     */
    protected Boolean selectFile;

    public ComposantOneDriveFolderManager(ChampOneDrive champ, Context context, boolean lectureSeule, ChampEvenementListAdapter adapter,Boolean selectFile) {
        super(context, adapter, lectureSeule);
        boolean affichage=false;
        this.champ = champ;
        this.selectFile=selectFile;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.composantonedrive, null);
        titre = (TextView) view.findViewById(R.id.titre);
        view.setTag(this);
        majLibelleTitre();

        try {
            ValeurChampOneDrive valeur=champ.getValeurChamp();
            root=OneDriveUtils.getInstance().getRoot(affichage);
            // Index 0 of the split value is passed as the drive id and index 1 as the folder id,
            // and an empty folder id opens the root.
            String[] tabValeur = OneDriveUtils.splitValueFrom(valeur.getValeur());
            updateGrid(tabValeur[0],tabValeur[1]);



        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Heights of 2 or 3 are multiples of the standard component height, 20 or more is used as
     * given, and any other value gives twice the standard height.
     */
    private int getHauteur() {
        if (champ.getHauteur() == 2 || champ.getHauteur() == 3) {
            return ConfigurationUI.instanceOf().getHauteurComposant() * champ.getHauteur();
        } else if (champ.getHauteur() >= 20) {
            return champ.getHauteur();
        } else {
            return ConfigurationUI.instanceOf().getHauteurComposant() * 2;
        }
    }

    @Override
    public Champ getChamp() {
        return champ;
    }

    @Override
    protected boolean estRenseigne() {
        return !GLS.estVide(champ.getValeur());
    }

    @Override
    public TextView getTitre() {
        return titre;
    }

    /**
     * An empty folderId opens the root; otherwise the folder is searched from root. If the search
     * gives null, addFolder throws on it, and the exception is only printed, so the grid stays as
     * it was.
     */
    protected void updateGrid(String driveId,String folderId){
        Log.d(TAG,"Debug TN UpdateGrid");
        PrismOneDriveFolder folderToWrite;
        try {
            if ("".equals(folderId) ) {
                folderToWrite = root;
                addFolder(folderToWrite);

            } else {
                folderToWrite = OneDriveUtils.rechercheFolder(root, folderId);
                addFolder(folderToWrite);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void addFolder(PrismOneDriveFolder folder){
        // A folder whose expire value is 0 is fetched again, keeping the cached copy's parent id
        // so the parent lookup below still works. Only the try depends on this test: the grid is
        // rebuilt in both cases, and a failed reload falls back to the cached folder.
        if(folder.getExpire()==0)
            try {
                PrismOneDriveFolder dossierRecharge = OneDriveUtils.getInstance().getFolder(folder.getDriveId(),folder.getFolderId(),1,false);
                dossierRecharge.setParentId(folder.getParentId());
                folder=dossierRecharge;
            }catch (Exception e){
                e.printStackTrace();
            }
            // Insertion order sets the grid order: the parent entry first, then sub-folders, then
            // files. A key already present keeps its place but takes the later value.
            LinkedHashMap<String,PrismOneDriveItem> listItem=new LinkedHashMap<>();
            // A parent entry is added only below the root and when this folder is not the one
            // stored in the field, so browsing upward stops at the field's own folder.
            if(!"".equals(folder.getFolderId()) && (champ.getValeur()==null || !champ.getValeur().equals(OneDriveUtils.convertValueFrom(folder.getDriveId(),folder.getFolderId())))){
                PrismOneDriveFolder tempParent=OneDriveUtils.rechercheFolder(root,folder.getParentId());
                if(tempParent==null)
                    Log.d(TAG,"PARENT NULL : " +folder.getDriveId() + " " + folder.getFolderId() + " "+ folder.getFolderName());
                else {
                    // Marked TYPE_PARENT so the click listener treats it as the way back up.
                    tempParent.setType(PrismOneDriveItem.TYPE_PARENT);
                    listItem.put(folder.getParentId(), tempParent);
                }
            }

            final MyGridView gridView;

            for (PrismOneDriveFolder tempFolder : folder.getFoldersMap().values()) {
                // Types are set on the folder objects themselves, because the click listener tells
                // folders from files by this type.
                tempFolder.setType(PrismOneDriveItem.TYPE_FOLDER);
            }
            listItem.putAll(folder.getFoldersMap());
            listItem.putAll(folder.getFilesMap());

            ComposantOneDriveItemAdapter adapter = new ComposantOneDriveItemAdapter(context, listItem);
            gridView = (MyGridView) view.findViewById(R.id.layout_documents);
            gridView.setAdapter(adapter);
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            int nbRow;

            // Rows of three, rounded up. For example, 7 items give 7/3 = 2 full rows plus one for
            // the remainder, so 3 rows and a height of 570 px.
            if (listItem.size() % 3 == 0) {
                nbRow = listItem.size() / 3;
            }
            else {
                nbRow = (listItem.size() / 3) + 1;
            }
            View item_view = adapter.getView(0, null, gridView);

            item_view.measure(0, 0);

            // hauteur fixe de 190 px par ligne de 3 éléments
            params.height = nbRow * 190;
            gridView.setLayoutParams(params);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position,
                                        long id) {
                    // Items come back in listItem order, so position 0 is the parent entry
                    // whenever one was added.
                    final PrismOneDriveItem tempItem=(PrismOneDriveItem)gridView.getItemAtPosition(position);
                    if(tempItem.getType()==PrismOneDriveItem.TYPE_PARENT){
                        PrismOneDriveFolder tempFolder=(PrismOneDriveFolder) tempItem;
                        tempFolder.setType(PrismOneDriveItem.TYPE_PARENT);
                        // Refills the same grid with the parent folder's content.
                        addFolder(tempFolder);
                    }
                    else{
                        if(tempItem.getType()==PrismOneDriveItem.TYPE_FOLDER){
                            PrismOneDriveFolder tempFolder=(PrismOneDriveFolder) tempItem;
                            addFolder(tempFolder);
                        }
                        else{
                            PrismOneDriveFile tempFile=(PrismOneDriveFile) tempItem;
                            if(selectFile){
                                if(tempFile.getSelected()) {
                                    tempFile.setSelected(false);
                                }else
                                    tempFile.setSelected(true);
                                Log.d(TAG,"DEBUG TN file : " + tempFile.getFileName());
                            }
                            else{

                                // The download does network and file I/O, so it runs off the UI
                                // thread.
                                Thread downloadThread=new Thread(new Runnable() {

                                    @Override public void run() {
                                        download(tempFile);
                                    }
                                });
                                downloadThread.start();

                            }
                        }
                    }

                }
            });
        }

    /**
     * Saves the file into the app's download folder, then asks Android to open it with a viewer
     * chosen by MIME type. URL, I/O and security errors are logged and end the call without
     * opening anything.
     */
    public void download(PrismOneDriveFile oneDriveFile){
        try {

            File dossierDownload = new File(PrismUtils.getCheminStockageSystem()  + "/download/");
            dossierDownload.mkdirs();
            File fichierDownload = new File(dossierDownload, oneDriveFile.getFileName());
            // A file name that resolves outside the download folder, such as one containing "../",
            // is logged and the download is skipped.
            if (!fichierDownload.getCanonicalPath().startsWith(dossierDownload.getCanonicalPath() + File.separator)) {
                Log.e("SYNC download", "invalid file name : " + oneDriveFile.getFileName());
                return;
            }

            URL url = new URL(oneDriveFile.getDownloadUrl());
            byte[] data = new byte[1024];
            int count;
            /* Open a connection to that URL. */
            // The output file is overwritten if it already exists; a read of 0 bytes also ends the
            // loop.
            try (InputStream ins= url.openStream();
                 DataInputStream ins2=new DataInputStream(ins);
                 FileOutputStream downloadFile = new FileOutputStream(fichierDownload)) {
                while ((count = ins2.read(data)) > 0) {
                    downloadFile.write(data, 0, count);
                }
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The file is exposed through the app's FileProvider, and the read-permission flag
            // below lets the receiving app open the content URI.
            Uri contentUri = FileProvider.getUriForFile(context, PrismUtils.PROVIDER, fichierDownload);
            String mimetype = "text/plain";
            String typeOneDrive=OneDriveUtils.getInstance().determinerTypeFichier(oneDriveFile);
            // Types other than IMAGE, DOC and PDF keep text/plain, the same as DOC.
            switch (typeOneDrive){
                case "IMAGE" : mimetype="image/*";
                    break;
                case "DOC" : mimetype="text/plain";
                    break;
                case "PDF" : mimetype="application/pdf";
                    break;
            }
            intent.setDataAndType(contentUri, mimetype);
            // NEW_TASK lets startActivity work even when context is not an Activity.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);


        } catch (MalformedURLException e) {
            Log.e("SYNC download", "malformed url error", e);
        } catch (IOException e) {
            Log.e("SYNC download", "io error", e);
        } catch (SecurityException e) {
            Log.e("SYNC download", "security error", e);
        }
    }


}
