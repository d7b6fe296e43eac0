/*
 * Field that holds image bytes in a value object created lazily. getValeurChamp and addValeur each
 * create one named "images" on first use, while getImage returns null until then. valueOf turns a
 * value's bytes into Base64 text paired with the field name. parseValeur passes its text to a new
 * value instead of ignoring it. aImage marks the field as holding images.
 */
package com.normetec.prismandroid.model.evenements.champs;

import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChamp;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampImages;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class ChampImages extends ChampAbstrait {

    /**
     * Serialization checks this id per class, so sharing its number with ChampDocuments has no
     * effect.
     */
    private static final long serialVersionUID = 2030140757760439890L;

    protected boolean cameraEnable;

    protected boolean galleryEnable;

    protected boolean multiplePhotoEnable;

    protected ValeurChampImages valeurChamp;

    public ChampImages(String nom) {
        super(nom);
    }

    @Override
    public Object getView(IComposantFactory composantFactory) {
        return composantFactory.createView(this);
    }

    @Override
    public ValeurChampImages getValeurChamp() {
        if (valeurChamp == null) {
            // The lazy value is named "images", not the field's nom as in ChampDocuments.
            valeurChamp = new ValeurChampImages("images");
        }
        return valeurChamp;
    }

    @Override
    public void setValeurChamp(ValeurChamp valeurChamp) {
        this.valeurChamp = (ValeurChampImages) valeurChamp;
    }

    @Override
    public List<String[]> valueOf(ValeurChamp valeur) {
        List<String[]> liste = new ArrayList<>();
        // The cast happens before the null check: null gives an empty list, and another value type
        // throws ClassCastException.
        ValeurChampImages valeurChampImage = (ValeurChampImages) valeur;
        if (valeurChampImage != null) {
            byte[] data = valeurChampImage.getValeur();
            // Standard Base64 with padding, for example bytes 1, 2, 3 give "AQID"; null data
            // throws a NullPointerException.
            String dataStringbase64 = Base64.getEncoder().encodeToString(data);
            liste.add(valueOf(nom, dataStringbase64));

        }

        return liste;
    }

    @Override
    public ValeurChampImages parseValeur(String valeur) {

        return new ValeurChampImages(valeur);
    }

    public byte[] getImage() {

        if (valeurChamp != null) {
            return valeurChamp.getValeur();
        }
        return null;
    }


    public void addValeur(byte[] bytes) {
        if (valeurChamp == null) {
            valeurChamp = new ValeurChampImages("images");
        }
        // The value is created first if needed, so callers do not have to call getValeurChamp
        // before adding bytes.
        valeurChamp.addValeur(bytes);
    }

    public void addImage(String cheminImage) {
    }

    @Override
    public boolean aImage() {
        return true;
    }
}
