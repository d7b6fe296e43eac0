package com.normetec.prismandroid.model.evenements.champs;

import java.io.Serializable;

/**
 * A field of an event form, as its component managers see it.
 */
public interface Champ extends Serializable {

    String getNom();

    String getLibelle();

    /**
     * True when the field must be filled.
     */
    boolean estObligatoire();
}
