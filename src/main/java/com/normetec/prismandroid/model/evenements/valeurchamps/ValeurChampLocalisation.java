package com.normetec.prismandroid.model.evenements.valeurchamps;

/**
 * Where an event is, as the value of its location field.
 */
public class ValeurChampLocalisation extends ValeurChamp {

    private static final long serialVersionUID = 1L;

    public ValeurChampLocalisation(String nom) {
        // Adds nothing of its own; the location is held as a plain text value.
        super(nom);
    }
}
