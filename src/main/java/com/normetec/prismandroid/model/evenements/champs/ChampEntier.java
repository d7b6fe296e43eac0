package com.normetec.prismandroid.model.evenements.champs;

import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChamp;

import lombok.Getter;
import lombok.Setter;

/**
 * A whole number between a minimum and a maximum, chosen by step; with a checkbox, it is filled
 * only once checked. Its text is the number, or "" while unchecked.
 */
@Getter
public class ChampEntier extends ChampAbstrait {

    private static final long serialVersionUID = 1L;

    @Setter
    private int valeur;

    private int valeurMin, valeurMax;

    private int pas = 1;

    private boolean checkbox;

    @Setter
    private boolean checked;

    public ChampEntier(String nom) {
        super(nom);
    }

    @Override
    public Object getView(IComposantFactory composantFactory) {
        return composantFactory.createView(this);
    }

    @Override
    public ValeurChamp getValeurChamp() {
        // Unchecked gives "" whatever the number; the number is kept for when the box is checked
        // again.
        return parseValeur(checked ? String.valueOf(valeur) : "");
    }

    /**
     * A number checks the field and takes its place; an empty text unchecks it.
     */
    @Override
    public void setValeurChamp(ValeurChamp valeurChamp) {
        String texte = getTexte(valeurChamp);
        // A null or empty text unchecks the field and keeps the previous number.
        checked = texte != null && !texte.isEmpty();
        if (checked) {
            // Spaces around the number are allowed; any other text that is not a whole number
            // throws NumberFormatException.
            valeur = Integer.parseInt(texte.trim());
        }
    }
}
