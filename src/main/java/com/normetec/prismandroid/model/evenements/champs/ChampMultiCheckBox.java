package com.normetec.prismandroid.model.evenements.champs;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Several values checked among a list, with an optional "other" box whose text is typed freely and
 * an optional "nc" box that stands alone. Its text is the checked values, then the other text,
 * joined with ";".
 */
@Getter
public class ChampMultiCheckBox extends ChampAbstrait {

    private static final long serialVersionUID = 1L;

    /**
     * The values offered, when the field has its own list.
     */
    private List<String> valeurs;

    @Setter
    private List<String> valeursSelectionnee;

    private String autreLabel;

    @Setter
    private String autreValeur;

    private String ncValeur;

    @Setter
    private boolean ncSelectionne;

    public ChampMultiCheckBox(String nom) {
        super(nom);
    }

    @Override
    public Object getView(IComposantFactory composantFactory) {
        return composantFactory.createView(this);
    }

    @Override
    public ValeurChamp getValeurChamp() {
        // Checked values come first, then the other text: ["a", "b"] with the other text "x" gives
        // "a;b;x".
        List<String> liste = new ArrayList<>();
        if (valeursSelectionnee != null) {
            liste.addAll(valeursSelectionnee);
        }
        // An empty other text adds nothing, so the result never ends with ";".
        if (autreValeur != null && !autreValeur.isEmpty()) {
            liste.add(autreValeur);
        }
        return parseValeur(MetierCommun.getString(liste, ";"));
    }

    @Override
    public void setValeurChamp(ValeurChamp valeurChamp) {
        String texte = getTexte(valeurChamp);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and the
        // selection must be able to grow.
        valeursSelectionnee = new ArrayList<>(Arrays.asList(MetierCommun.getTableauString(texte)));
    }
}
