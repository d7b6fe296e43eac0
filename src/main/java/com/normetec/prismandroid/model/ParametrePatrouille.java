package com.normetec.prismandroid.model;

import java.io.Serializable;

import lombok.Getter;

/**
 * A parameter entered at the end of a patrol, an activity or a service, known by its name.
 */
@Getter
public class ParametrePatrouille implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set once in the constructor and never changed after.
     */
    private final String nom;

    public ParametrePatrouille(String nom) {
        this.nom = nom;
    }
}
