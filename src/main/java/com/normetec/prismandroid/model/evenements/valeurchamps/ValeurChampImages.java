package com.normetec.prismandroid.model.evenements.valeurchamps;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of a field, in the order they were added; its value is the first one.
 */
public class ValeurChampImages extends ValeurChamp {

    private static final long serialVersionUID = 1L;

    private final List<byte[]> valeurs = new ArrayList<>();

    public ValeurChampImages(String nom) {
        super(nom);
    }

    /**
     * Returns null when there is no image.
     */
    @Override
    public byte[] getValeur() {
        return valeurs.isEmpty() ? null : valeurs.get(0);
    }

    /**
     * Replaces every image by this one.
     */
    public void setValeur(byte[] image) {
        valeurs.clear();
        // The inherited text setter remains and does not touch the images.
        valeurs.add(image);
    }

    /**
     * Adds at the end, so the first image stays the value.
     */
    public void addValeur(byte[] image) {
        valeurs.add(image);
    }

    public List<byte[]> getValeurs() {
        // The live list, not a copy.
        return valeurs;
    }
}
