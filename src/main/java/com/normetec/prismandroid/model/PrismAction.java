package com.normetec.prismandroid.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * An on-change rule as configured: the action to run, the field it targets, its trigger values and
 * parameters (see PrismActionOnChange).
 */
@Getter
@Setter
public class PrismAction implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All six are kept as configured text; nothing here checks or parses them.
     */
    private String action;
    private String declenchement;
    private String parametreDeclencheur;
    private String parametreDeclenchement;
    private String typeDeclenchement;
    private String parametres;
}
