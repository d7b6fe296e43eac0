/*
 * Creates 1000 events in a tight loop, so many are made within the same millisecond. Each one must
 * get a situation id and a reference id, each a fixed prefix followed by 32 lowercase hex digits,
 * a unique id joining the two with '-', and the not-validated state.
 */
package com.normetec.prismandroid.model.evenements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class EvenementTest {

    @Test
    public void chaqueEvenementALesSiensMemeCreesDansLaMemeMilliseconde() {
        Set<String> idsSituation = new HashSet<String>();
        Set<String> idsReference = new HashSet<String>();
        for (int i = 0; i < 1000; i++) {
            Evenement evenement = new Evenement();
            String idSituation = evenement.getIdSituation();
            String idReference = evenement.getIdReference();
            // The id is the assertion message, so a failing id shows up in the report.
            assertTrue(idSituation, idSituation.matches("srid[0-9a-f]{32}"));
            assertTrue(idReference, idReference.matches("rid[0-9a-f]{32}"));
            assertEquals(idSituation + "-" + idReference, evenement.getIdUnique());
            assertEquals(Evenement.ETAT_NON_VALIDE, evenement.getEtat());
            idsSituation.add(idSituation);
            idsReference.add(idReference);
        }
        // A set size of 1000 proves that no id was given twice.
        assertEquals(1000, idsSituation.size());
        assertEquals(1000, idsReference.size());
    }
}
