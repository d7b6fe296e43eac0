/*
 * Field that holds documents. Its value object is created in the constructor under the field's
 * name. valueOf turns a value into name/value string pairs through the inherited valueOf(nom,
 * ...). The no-argument form joins the current value's list with ";" and returns an empty list
 * when there is nothing to join. parseValeur ignores its text and returns a new value, and
 * aDocument marks the field as holding documents.
 */
package com.normetec.prismandroid.model.evenements.champs;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChamp;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampDocuments;

import java.util.ArrayList;
import java.util.List;

public class ChampDocuments extends ChampAbstrait {

    private static final long serialVersionUID = 2030140757760439890L;

    private ValeurChampDocuments valeurChamp;

    public ChampDocuments(String nom) {
        super(nom);
        valeurChamp = new ValeurChampDocuments(nom);
    }

    @Override
    public Object getView(IComposantFactory composantFactory) {
        return composantFactory.createView(this);
    }

    @Override
    public ValeurChampDocuments getValeurChamp() {
        return valeurChamp;
    }

    @Override
    public void setValeurChamp(ValeurChamp valeurChamp) {
        // The cast accepts null but throws ClassCastException for any other value type.
        this.valeurChamp = (ValeurChampDocuments) valeurChamp;

    }

    @Override
    public List<String[]> valueOf(ValeurChamp valeur) {
        List<String[]> liste = new ArrayList<>();
        // Null or any other value type gives an empty list.
        if (valeur instanceof ValeurChampDocuments) {
            // This form reads getValeur, while valueOf() below joins getValeurs.
            liste.add(valueOf(nom, String.valueOf(((ValeurChampDocuments) valeur).getValeur())));
        }
        return liste;
    }

    @Override
    public List<String[]> valueOf() {
        List<String[]> liste = new ArrayList<>();
        if (valeurChamp != null && !MetierCommun.estVide(valeurChamp.getValeurs())) {
            liste.add(valueOf(nom, MetierCommun.getString(valeurChamp.getValeurs(), ";")));
        }
        return liste;
    }

    @Override
    public ValeurChampDocuments parseValeur(String valeur) {

        // The text is ignored; the result always has only the field name.
        return new ValeurChampDocuments(nom);
    }

    @Override
    public boolean aDocument() {
        return true;
    }
}
