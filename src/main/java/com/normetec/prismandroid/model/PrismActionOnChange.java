/*
 * Copies the fields of a PrismAction into an object that answers questions about them. parse is
 * the only way these fields are filled, since there are no setters. The predicates compare a field
 * to a fixed lowercase word with equals, so they need that field to be non-null. The trigger value
 * can then be read raw, as an int, as an array split on a separator, or through a table lookup in
 * MetierCommun.
 */
package com.normetec.prismandroid.model;

import com.normetec.prismandroid.MetierCommun;

import java.util.regex.Pattern;

public class PrismActionOnChange {

    private String typeAction;
    private String champDeclenchement;
    private String valeurDeclenchement;
    private String valeurDeclencheur;
    private String typeDeclenchement;
    private String parametreAction;

    /**
     * The declencheur parameter goes to valeurDeclencheur and the declenchement parameter to
     * valeurDeclenchement; the two names differ by one word and hold separate values.
     */
    public static PrismActionOnChange parse(PrismAction prismAction) {
        PrismActionOnChange actionOnChange = new PrismActionOnChange();
        actionOnChange.typeAction = prismAction.getAction();
        actionOnChange.champDeclenchement = prismAction.getDeclenchement();
        actionOnChange.valeurDeclencheur = prismAction.getParametreDeclencheur();
        actionOnChange.valeurDeclenchement = prismAction.getParametreDeclenchement();
        actionOnChange.typeDeclenchement = prismAction.getTypeDeclenchement();
        actionOnChange.parametreAction = prismAction.getParametres();
        return actionOnChange;
    }

    /**
     * Comparison is exact and case-sensitive, so "Ajouter" does not count as an add action.
     */
    public boolean estAjout() {
        return typeAction.equals("ajouter");
    }

    public boolean estSuggestionPhoto() {
        return typeAction.equals("photo");
    }

    public boolean estHeure() {
        return typeDeclenchement.equals("heure");
    }

    public boolean estJour() {
        return typeDeclenchement.equals("jour");
    }

    public boolean estMois() {
        return typeDeclenchement.equals("mois");

    }

    /**
     * estDateBaseInp and estDateBaseSta read parametreAction, not the trigger fields.
     */
    public boolean estDateBaseInp() {
        return parametreAction.equals("inp");
    }

    public boolean estDateBaseSta() {
        return parametreAction.equals("sta");
    }

    public boolean estSet() {
        return typeAction.equals("set");
    }

    public boolean estCorrespondance() {
        return typeAction.equals("correspondance");
    }

    /**
     * Parses the trigger value as a decimal int: "12" gives 12, while "12h", an empty string or
     * null gives -1. A value of "-1" also gives -1.
     */
    public int getValeurDeclenchementInt() {
        int valeurInt = -1;
        try {
            valeurInt = Integer.parseInt(valeurDeclenchement);
        } catch (Exception e) {

        }

        return valeurInt;
    }

    public String getValeurDeclenchement() {
        return valeurDeclenchement;
    }

    /**
     * The value is split on the separator, taken literally. A null value gives an empty array
     * instead of an exception.
     */
    public String[] getValeurDeclenchementTableau(String separateur) {
        String[] valeur = new String[]{};
        try {
            valeur = valeurDeclenchement.split(Pattern.quote(separateur));
        } catch (Exception e) {
        }

        return valeur;
    }

    public String getCorrespondance(String valeurCorrespondance) {
        // Only the uppercase trigger type "TABLEAU" does a lookup. parametreAction and
        // valeurDeclenchement are both turned into arrays and passed with the given value to
        // MetierCommun.getCorrespondanceValeurListe. Any other trigger type returns an empty
        // string.
        if (typeDeclenchement.equals("TABLEAU")) {
            return MetierCommun.getCorrespondanceValeurListe(valeurCorrespondance, MetierCommun.getTableauString(parametreAction), MetierCommun.getTableauString(valeurDeclenchement));

        }
        return "";

    }

    public String getValeurDeclencheur() {
        return valeurDeclencheur;
    }

    public String getChampDeclenchement() {
        return champDeclenchement;
    }

    public String getParametreAction() {
        return parametreAction;
    }

}
