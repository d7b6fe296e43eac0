package com.normetec.prismandroid.model.evenements.valeurchamps;

import java.io.Serializable;

/**
 * The value of one field of an event, named after the field; a plain value is its text.
 */
public class ValeurChamp implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String nom;

    protected String valeur;

    public ValeurChamp(String nom) {
        this.nom = nom;
    }

    /**
     * Returns Object so subclasses can narrow it, for example to bytes for images, while the
     * setter only takes text.
     */
    public Object getValeur() {
        return valeur;
    }

    public void setValeur(String valeur) {
        this.valeur = valeur;
    }
}
