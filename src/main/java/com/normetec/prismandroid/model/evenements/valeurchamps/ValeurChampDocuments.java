/*
 * Holds a field's attached documents in a list that callers fill through getValeurs; the text form
 * is rebuilt from that list on each read, not stored.
 */
package com.normetec.prismandroid.model.evenements.valeurchamps;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents attached to a field; its text is their names joined with ";".
 */
public class ValeurChampDocuments extends ValeurChamp {

    private static final long serialVersionUID = 1L;

    private final List<Document> valeurs = new ArrayList<>();

    public ValeurChampDocuments(String nom) {
        super(nom);
    }

    @Override
    public String getValeur() {
        // Each document's text form, joined with ";"; an empty list gives "".
        return MetierCommun.getString(valeurs, ";");
    }

    public List<Document> getValeurs() {
        return valeurs;
    }
}
