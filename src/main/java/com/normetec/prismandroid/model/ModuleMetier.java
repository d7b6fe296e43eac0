package com.normetec.prismandroid.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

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

    /**
     * MetierCommun compares these exactly, case included, with the module's type.
     */
    public static final String TYPE_INTERVENTION = "INTERVENTION";
    public static final String TYPE_PATROUILLAGE = "PATROUILLAGE";

    /**
     * The number that MetierCommun.getModuleMetier looks modules up by.
     */
    private int id;
    private String libelle;
    private String type;
    /**
     * Where the app's assets hold its image.
     */
    private String image;
    /**
     * The user profiles allowed to use it.
     */
    private List<String> profils;
    /**
     * Its settings, such as the intervention module's actions.
     */
    private Map<String, Object> parametres;
}
