/*
 * Tests how PrismActionOnChange.parse turns a PrismAction into an on-change action. The trigger
 * field, trigger value and parameters are copied across. The is-tests then compare the action
 * type, the trigger type and the parameter against lowercase keywords, and the TABLEAU trigger
 * type pairs two ';' lists by position.
 */
package com.normetec.prismandroid.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PrismActionOnChangeTest {

    /**
     * Fixes the trigger field and trigger value, and varies only the four parts the tests look at.
     */
    private static PrismActionOnChange action(String type, String typeDeclenchement, String parametres, String parametreDeclenchement) {
        PrismAction prismAction = new PrismAction();
        prismAction.setAction(type);
        prismAction.setDeclenchement("champCible");
        prismAction.setParametreDeclencheur("declencheur");
        prismAction.setParametreDeclenchement(parametreDeclenchement);
        prismAction.setTypeDeclenchement(typeDeclenchement);
        prismAction.setParametres(parametres);
        return PrismActionOnChange.parse(prismAction);
    }

    @Test
    public void parseRecopieChaqueChamp() {
        PrismActionOnChange action = action("set", "jour", "inp", "3");
        assertEquals("champCible", action.getChampDeclenchement());
        assertEquals("declencheur", action.getValeurDeclencheur());
        assertEquals("3", action.getValeurDeclenchement());
        assertEquals(3, action.getValeurDeclenchementInt());
        assertEquals("inp", action.getParametreAction());
        // With no ',' in "3", the split gives that whole value as a single element.
        assertArrayEquals(new String[]{"3"}, action.getValeurDeclenchementTableau(","));
    }

    @Test
    public void lesTestsEstComparentAuxMotsCles() {
        PrismActionOnChange ajout = action("ajouter", "heure", "sta", "x");
        assertTrue(ajout.estAjout());
        assertTrue(ajout.estHeure());
        assertTrue(ajout.estDateBaseSta());
        assertFalse(ajout.estSet());
        assertFalse(ajout.estCorrespondance());
        assertFalse(ajout.estSuggestionPhoto());
        assertFalse(ajout.estJour());
        assertFalse(ajout.estMois());
        assertFalse(ajout.estDateBaseInp());
        // "x" is not a number, so the integer value falls back to -1.
        assertEquals(-1, ajout.getValeurDeclenchementInt());

        assertTrue(action("photo", "mois", "inp", null).estSuggestionPhoto());
        assertTrue(action("correspondance", "mois", "inp", null).estMois());
        assertTrue(action("correspondance", "mois", "inp", null).estCorrespondance());
        assertTrue(action("set", "jour", "inp", null).estJour());
        // Keywords are compared with case, so "AJOUTER" and "HEURE" match nothing.
        assertFalse(action("AJOUTER", "HEURE", "inp", null).estAjout());
        // A null trigger value splits into an empty array, not into one empty element.
        assertEquals(0, action("set", "jour", "inp", null).getValeurDeclenchementTableau(";").length);
    }

    @Test
    public void laCorrespondanceTableauAssocieLesListesParPosition() {
        // Each parameter maps to the value at the same position: "faible" is first and gives "1",
        // "fort" is third and gives "3". A name that is not in the list gives "".
        PrismActionOnChange action = action("correspondance", "TABLEAU", "faible;moyen;fort", "1;2;3");
        assertEquals("1", action.getCorrespondance("faible"));
        assertEquals("3", action.getCorrespondance("fort"));
        assertEquals("", action.getCorrespondance("inconnu"));
        // "c" is third, but the values hold only two, so it gets "" rather than an error.
        assertEquals("", action("correspondance", "TABLEAU", "a;b;c", "1;2").getCorrespondance("c"));
        // Lowercase "tableau" is not the keyword, so no pairing happens at all.
        assertEquals("", action("correspondance", "tableau", "faible;moyen", "1;2").getCorrespondance("faible"));
    }
}
