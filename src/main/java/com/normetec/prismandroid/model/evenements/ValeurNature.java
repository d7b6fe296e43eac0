package com.normetec.prismandroid.model.evenements;

import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampLocalisation;

import java.io.Serializable;

/**
 * The values of an event's nature, among them where the event is.
 */
public class ValeurNature implements Serializable {

    private static final long serialVersionUID = 1L;

    private ValeurChampLocalisation localisation;

    public ValeurChampLocalisation getLocalisation() {
        return localisation;
    }
}
