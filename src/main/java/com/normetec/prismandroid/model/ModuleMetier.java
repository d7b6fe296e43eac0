package com.normetec.prismandroid.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A business module the agent can work in, known by its number; its type tells the intervention
 * and patrol modules apart.
 */
@Getter
@Setter
public class ModuleMetier implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TYPE_INTERVENTION = "INTERVENTION";
    public static final String TYPE_PATROUILLAGE = "PATROUILLAGE";

    private int id;
    private String libelle;
    private String type;
}
