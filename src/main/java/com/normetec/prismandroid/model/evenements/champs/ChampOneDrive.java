package com.normetec.prismandroid.model.evenements.champs;

import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampOneDrive;

/**
 * A OneDrive folder chosen by the user, shown in a grid of the given height.
 */
public class ChampOneDrive extends ChampAbstrait {

    private static final long serialVersionUID = 1L;

    /**
     * There is no setter, so it stays 0 unless filled when the field is read back.
     */
    private int hauteur;

    public ChampOneDrive(String nom) {
        super(nom);
    }

    @Override
    public Object getView(IComposantFactory composantFactory) {
        return composantFactory.createView(this);
    }

    public int getHauteur() {
        return hauteur;
    }

    /**
     * Holds a ValeurChampOneDrive, unless another kind of value was set.
     */
    @Override
    public ValeurChampOneDrive getValeurChamp() {
        // Throws ClassCastException if a value of another kind was set through setValeurChamp.
        return (ValeurChampOneDrive) super.getValeurChamp();
    }

    @Override
    protected ValeurChampOneDrive creerValeurChamp() {
        // The value created on first use is a ValeurChampOneDrive, so the cast above holds.
        return new ValeurChampOneDrive(nom);
    }

    public String getValeur() {
        // The value object is never null here, but its text may be.
        return getValeurChamp().getValeur();
    }
}
