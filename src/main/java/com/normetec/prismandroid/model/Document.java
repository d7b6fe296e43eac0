/*
 * Holds a file's name, raw bytes and sync mode, plus a type code taken from the name's extension.
 * The constructor stores the three given values and, only when the name is non-null and contains a
 * dot, runs the extension check to set the type. When no extension matches, the type keeps the int
 * default 0, which is the same value as PDF. Later changes to the name do not recompute the type;
 * only setType changes it after construction.
 */
package com.normetec.prismandroid.model;

import java.io.Serializable;

public class Document implements Serializable {

    private String id;

    /**
     * Type codes stored in the type field and compared against by callers of getType.
     */
    public final static int PDF = 0;
    public final static int IMAGE = 1;
    public final static int TABLEUR = 2;
    public final static int DOC = 3;

    /**
     * Values meant for the synchronisation field; the constructor and setter store any int they
     * are given without checking it against these.
     */
    public static int SYNCHRONISATION_FIXE = 0;
    public static int SYNCHRONISATION_EMBARQUE = 1;
    public static int SYNCHRONISATION_TOUS = 2;

    private String nom;
    private int type;
    private byte[] contenu;
    private int synchronisation;

    public Document(String nom, byte[] contenu, int synchronisation) {
        this.nom = nom;
        this.contenu = contenu;
        this.synchronisation = synchronisation;
        // A null name or one without a dot skips matching, so "scan" leaves type at 0, the same as
        // PDF.
        if (nom != null && nom.contains(".")) {
            determinerTypeFichier(nom);
        }
    }

    public String getNom() {
        return nom;
    }

    /**
     * The type is not derived again here, so renaming "a.pdf" to "a.xls" keeps type PDF.
     */
    public void setNom(String nom) {
        this.nom = nom;
    }

    public int getType() {
        return type;
    }

    /**
     * Overrides the type derived in the constructor; any int is accepted.
     */
    public void setType(int type) {
        this.type = type;
    }

    public byte[] getContenu() {
        return contenu;
    }

    public void setContenu(byte[] contenu) {
        this.contenu = contenu;
    }

    /**
     * Matching is case-insensitive, so "SCAN.PDF" gives PDF; an extension not listed here, such as
     * ".txt", leaves the type unchanged.
     */
    private void determinerTypeFichier(String nomFichier) {
        // Each branch lowercases the name again before comparing; the first matching group wins,
        // so "x.doc" stops at the DOC branch.
        if (nomFichier.toLowerCase().endsWith(".pdf")) {
            type = PDF;
        } else if (nomFichier.toLowerCase().endsWith(".doc") || nomFichier.toLowerCase().endsWith(".docx")) {
            type = DOC;
        } else if (nomFichier.toLowerCase().endsWith(".jpeg") || nomFichier.toLowerCase().endsWith(".jpg") || nomFichier.toLowerCase().endsWith(".gif") || nomFichier.toLowerCase().endsWith(".png")) {
            type = IMAGE;

        } else if (nomFichier.toLowerCase().endsWith(".xls") || nomFichier.toLowerCase().endsWith(".xlsx")) {
            type = TABLEUR;
        }

    }

    public void setSynchronisation(int synchronisation) {
        this.synchronisation = synchronisation;
    }

    public int getSynchronisation() {
        return synchronisation;
    }

    @Override
    public String toString() {
        // Returns the name alone, so a list of documents shows their names; a null name gives a
        // null string here.
        return nom;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
