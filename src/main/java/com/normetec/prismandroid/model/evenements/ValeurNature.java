package com.normetec.prismandroid.model.evenements;

import com.normetec.prismandroid.model.evenements.champs.Champ;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampLocalisation;

import java.io.Serializable;
import java.util.List;

/**
 * The values of an event's nature: the nature's name, its fields holding their values, and where
 * the event is.
 */
public class ValeurNature implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Neither constructor sets it, so it is null unless filled when the object is read back.
     */
    private ValeurChampLocalisation localisation;

    private String nature;

    private List<Champ> champs;

    /**
     * Every field stays null here.
     */
    public ValeurNature() {
    }

    /**
     * The list is kept as given, not copied.
     */
    public ValeurNature(String nature, List<Champ> champs) {
        this.nature = nature;
        this.champs = champs;
    }

    public ValeurChampLocalisation getLocalisation() {
        return localisation;
    }

    public String getNature() {
        return nature;
    }

    public List<Champ> getChamps() {
        return champs;
    }
}
