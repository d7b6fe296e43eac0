package com.normetec.prismandroid.model.evenements.champs;

import lombok.Getter;

/**
 * A text field; its type ("decimal", "indication", "alerte" or plain text) and its height set how
 * it is shown.
 */
@Getter
public class ChampTexte extends ChampAbstrait {

    private static final long serialVersionUID = 1L;

    private String type;

    private int hauteur;

    public ChampTexte(String nom) {
        super(nom);
    }

    @Override
    public Object getView(IComposantFactory composantFactory) {
        return composantFactory.createView(this);
    }

    /**
     * The getter and the setter share the value created on first use, so a text that was set is
     * read back.
     */
    public String getValeur() {
        return getTexte();
    }

    public void setValeur(String valeur) {
        getValeurChamp().setValeur(valeur);
    }
}
