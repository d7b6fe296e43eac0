package com.normetec.prismandroid.model.evenements.champs;

import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChamp;

import java.util.ArrayList;
import java.util.List;

/**
 * A field with a name, a label and a required flag. By default its value is a text value named
 * after the field, created on first access, and it exports as one (name, text) pair.
 */
public abstract class ChampAbstrait implements Champ {

    private static final long serialVersionUID = 1L;

    protected String nom;

    protected String libelle;

    protected boolean obligatoire;

    /**
     * Created on first use by getValeurChamp; subclasses that rebuild their value from their own
     * state do not keep it.
     */
    private ValeurChamp valeurChamp;

    public ChampAbstrait(String nom) {
        this.nom = nom;
    }

    /**
     * Builds the component of this field with the factory's method for its kind.
     */
    public abstract Object getView(IComposantFactory composantFactory);

    @Override
    public String getNom() {
        return nom;
    }

    @Override
    public String getLibelle() {
        return libelle;
    }

    @Override
    public boolean estObligatoire() {
        return obligatoire;
    }

    /**
     * Never null here: a null that was set is replaced by a fresh empty value of the field's kind
     * on the next call.
     */
    public ValeurChamp getValeurChamp() {
        if (valeurChamp == null) {
            valeurChamp = creerValeurChamp();
        }
        return valeurChamp;
    }

    public void setValeurChamp(ValeurChamp valeurChamp) {
        this.valeurChamp = valeurChamp;
    }

    /**
     * Builds a new value on every call; the field's own value is left unchanged.
     */
    public ValeurChamp parseValeur(String valeur) {
        ValeurChamp valeurChamp = creerValeurChamp();
        valeurChamp.setValeur(valeur);
        return valeurChamp;
    }

    /**
     * The text of a value, or null without a value.
     */
    protected static String getTexte(ValeurChamp valeurChamp) {
        return valeurChamp == null ? null : (String) valeurChamp.getValeur();
    }

    /**
     * An empty value of this field's kind.
     */
    protected ValeurChamp creerValeurChamp() {
        return new ValeurChamp(nom);
    }

    /**
     * A missing text exports as "".
     */
    public List<String[]> valueOf(ValeurChamp valeur) {
        // A null value exports no pair at all.
        List<String[]> liste = new ArrayList<>();
        if (valeur != null) {
            liste.add(valueOf(nom, valeur.getValeur() == null ? "" : String.valueOf(valeur.getValeur())));
        }
        return liste;
    }

    /**
     * Goes through getValeurChamp, so a subclass that rebuilds its value exports its current
     * state.
     */
    public List<String[]> valueOf() {
        return valueOf(getValeurChamp());
    }

    /**
     * Subclasses can override this to change the shape of the exported pair.
     */
    protected String[] valueOf(String nom, String valeur) {
        return new String[]{nom, valeur};
    }

    public boolean aDocument() {
        return false;
    }

    public boolean aImage() {
        return false;
    }

    /**
     * The text of the value.
     */
    protected String getTexte() {
        return getTexte(getValeurChamp());
    }
}
