package com.normetec.prismandroid.model.evenements.champs;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A choice among a list of values; one entry of the list may be the "other" choice, for which the
 * value is typed freely.
 */
@Getter
public class ChampDropListe extends ChampAbstrait {

    private static final long serialVersionUID = 1L;

    @Setter
    private List<String> valeurs;

    /**
     * The name of the system list the values come from, or null for values of the field's own.
     */
    private String valeursSystemes;

    @Setter
    private int indexSelectionnee = -1;

    /**
     * -1 means there is no "other" entry; any index of 0 or more is one.
     */
    private int indiceAutreChoix = -1;

    public ChampDropListe(String nom) {
        super(nom);
    }

    @Override
    public Object getView(IComposantFactory composantFactory) {
        return composantFactory.createView(this);
    }

    public boolean estAutreChoix() {
        return indiceAutreChoix > -1;
    }

    /**
     * The list entry at the selected index, or null when none is selected.
     */
    public String getValeurSelectionnee() {
        // An index out of range counts as no selection instead of throwing.
        if (valeurs == null || indexSelectionnee < 0 || indexSelectionnee >= valeurs.size()) {
            return null;
        }
        return valeurs.get(indexSelectionnee);
    }

    public String getValeur() {
        // The stored text, read independently of the selected index.
        return getTexte();
    }

    public void setValeur(String valeur) {
        getValeurChamp().setValeur(valeur);
    }
}
