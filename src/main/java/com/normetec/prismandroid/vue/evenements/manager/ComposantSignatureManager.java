/*
 * Handles a signature field that can be filled either by drawing in a DialogSignature or by
 * picking an image from the device gallery. Both paths build a ValeurChampImages holding image
 * bytes, store it on the field and call updateUi, which shows a 150×150 preview. For the gallery
 * path, this manager is first registered with the hosting activity when that activity is a
 * CreerEvenementActivity, and addPhoto turns the picked image into PNG bytes.
 */
package com.normetec.prismandroid.vue.evenements.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.champs.ChampSignature;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampImages;
import com.normetec.prismandroid.vue.SignatureView;
import com.normetec.prismandroid.vue.evenements.ChampEvenementListAdapter;
import com.normetec.prismandroid.vue.evenements.CreerEvenementActivity;
import com.neogls.prismandroid.R;

import java.io.ByteArrayOutputStream;

public class ComposantSignatureManager extends AbstractComposantImageManager implements DialogSignature.SignSaveListener {
    protected SignatureView signature;
    protected TextView titre;
    private EditText textASaisir;
    private ChampSignature champ;

    private ImageView imageSignature, imageGallery;
    private TextView valeur;
    private View buttonSignature, buttonGallery;
    /**
     * Shares ComposantImagesManager's request code, so the activity cannot tell the two kinds of
     * field's gallery results apart by code alone.
     */
    public final static int REQUEST_COMPOSANT_MANAGER_GALLERY = ComposantImagesManager.REQUEST_COMPOSANT_MANAGER_GALLERY;

    public ComposantSignatureManager(ChampSignature champ, final Activity context, boolean lectureSeule, ChampEvenementListAdapter adapter) {
        super(context, adapter, lectureSeule, champ.getNom());
        this.champ = champ;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.composantsignature, null);
        titre = (TextView) view.findViewById(R.id.titre);
        view.setTag(this);
        majLibelleTitre();

        imageSignature = (ImageView) view.findViewById(R.id.image_signature);
        buttonSignature = view.findViewById(R.id.button_signature);
        buttonSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this manager as the dialog's SignSaveListener, so the drawn image comes
                // back through onSignSaved.
                new DialogSignature(context, "Signature", ComposantSignatureManager.this).show();
            }
        });

        imageGallery = (ImageView) view.findViewById(R.id.image_gallery);
        valeur = (TextView) view.findViewById(R.id.text_from_gallery);
        buttonGallery = view.findViewById(R.id.button_from_gallery);
        buttonGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a CreerEvenementActivity is told which manager waits for the picked image;
                // from any other activity the picker still opens.
                if (context instanceof CreerEvenementActivity) {
                    CreerEvenementActivity creerEvenementActivity = (CreerEvenementActivity) context;
                    creerEvenementActivity.addComposantImageManager(ComposantSignatureManager.this);
                }
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picker's result is delivered to the activity's onActivityResult under this
                // request code.
                context.startActivityForResult(photoPickerIntent, REQUEST_COMPOSANT_MANAGER_GALLERY);
            }
        });
        updateUi();

        if (!lectureSeule) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // aucun traitement : le clic est simplement intercepté
                }
            });
        }
    }

    @Override
    public Champ getChamp() {
        return champ;
    }

    @Override
    protected boolean estRenseigne() {
        return champ.getImage() != null;
    }

    @Override
    public TextView getTitre() {
        return titre;
    }

    /**
     * Refreshes the preview only when the field is filled; an empty field leaves whatever image
     * the view already shows.
     */
    private void updateUi() {
        if (estRenseigne()) {
            ValeurChampImages valeurChampImages = champ.getValeurChamp();
            // Stored bytes are decoded, then scaled to a fixed 150×150 px without filtering,
            // whatever the original aspect ratio.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(valeurChampImages.getValeur(), 0, valeurChampImages.getValeur().length);
            imageSignature.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 150, 150, false));
        }
    }

    @Override
    public void onSignSaved(byte[] imageByte) {
        // Each save replaces the field value with a new object rather than editing the previous
        // bytes.
        ValeurChampImages valeurChampImages = new ValeurChampImages("signature");
        valeurChampImages.setValeur(imageByte);
        champ.setValeurChamp(valeurChampImages);
        updateUi();
    }

    @Override
    public void addPhoto(Uri photo) {
        Toast.makeText(context, "Signature ajout from gallery", Toast.LENGTH_LONG).show();
        ValeurChampImages valeurChampImages = new ValeurChampImages("signature");
        try {

            // If loading fails, the field keeps its previous signature.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), photo);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 is ignored and the full image is kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
            byte[] imageInByte = stream.toByteArray();
            valeurChampImages.setValeur(imageInByte);
            Toast.makeText(context, "Signature ajout from gallery", Toast.LENGTH_LONG).show();
        }catch (Exception e){
            Toast.makeText(context, "Excpetion:"+e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        champ.setValeurChamp(valeurChampImages);
        updateUi();
    }

    @Override
    public String getPhotoEnCours() {
        // Returns null because this field keeps no photo in progress.
        return null;
    }

    @Override
    public void savePhoto() {

    }
}
