package com.normetec.prismandroid.model.evenements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class EvenementTest {

    private static boolean estHashDUnInstant(String hash, long debut, long fin) throws Exception {
        for (long t = debut; t <= fin; t++) {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("" + t).getBytes(StandardCharsets.UTF_8));
            if (hash.equals(String.format("%032x", new BigInteger(1, md5)))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void lesIdsSontLeMd5DeLInstantDeCreation() throws Exception {
        long debut = System.currentTimeMillis();
        Evenement evenement = new Evenement();
        long fin = System.currentTimeMillis();

        String idSituation = evenement.getIdSituation();
        String idReference = evenement.getIdReference();
        assertTrue(idSituation, idSituation.matches("srid[0-9a-f]{32}"));
        assertTrue(idReference, idReference.matches("rid[0-9a-f]{32}"));
        assertTrue(estHashDUnInstant(idSituation.substring(4), debut, fin));
        assertTrue(estHashDUnInstant(idReference.substring(3), debut, fin));
        assertEquals(idSituation + "-" + idReference, evenement.getIdUnique());
        assertEquals(Evenement.ETAT_NON_VALIDE, evenement.getEtat());
    }
}
