/*
 * Checks how document and image fields export to name/value pairs. Documents give one pair that
 * joins the file names with ';'. Images give one pair holding the Base64 of the first image. The
 * tests also fix which inputs export nothing and which throw.
 */
package com.normetec.prismandroid.model.evenements.champs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normetec.prismandroid.model.Document;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampDocuments;
import com.normetec.prismandroid.model.evenements.valeurchamps.ValeurChampImages;

import java.util.Base64;
import java.util.List;

import org.junit.Test;

public class ChampExportTest {

    @Test
    public void lesDocumentsSExportentEnUnePaireDeNomsJoints() {
        ChampDocuments champ = new ChampDocuments("pj");
        // A field with no documents exports an empty list, not a pair with an empty value.
        assertTrue(champ.valueOf().isEmpty());

        champ.getValeurChamp().getValeurs().add(new Document("arrete.pdf", new byte[0], Document.SYNCHRONISATION_FIXE));
        champ.getValeurChamp().getValeurs().add(new Document("plan.png", new byte[0], Document.SYNCHRONISATION_FIXE));
        List<String[]> export = champ.valueOf();
        assertEquals(1, export.size());
        assertArrayEquals(new String[]{"pj", "arrete.pdf;plan.png"}, export.get(0));
        // Passing the field's own value explicitly gives the same pair as valueOf().
        assertArrayEquals(new String[]{"pj", "arrete.pdf;plan.png"}, champ.valueOf(champ.getValeurChamp()).get(0));

        // Another kind of value, or null, exports nothing instead of failing.
        assertTrue(champ.valueOf(new ValeurChampImages("images")).isEmpty());
        assertTrue(champ.valueOf((ValeurChampDocuments) null).isEmpty());
        // Parsing a file name builds no document.
        assertTrue(champ.parseValeur("x.pdf").getValeurs().isEmpty());
        assertTrue(champ.aDocument() && !champ.aImage());
    }

    @Test
    public void uneImageSExporteEnBase64SousLeNomDuChamp() {
        ChampImages champ = new ChampImages("photos");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1};
        champ.addValeur(image);
        // A second image is added, but only the first one appears in the export and in getImage.
        champ.addValeur(new byte[]{2});

        List<String[]> export = champ.valueOf(champ.getValeurChamp());
        assertEquals(1, export.size());
        assertArrayEquals(new String[]{"photos", Base64.getEncoder().encodeToString(image)}, export.get(0));
        assertArrayEquals(image, champ.getImage());
        assertTrue(champ.valueOf(null).isEmpty());
        assertTrue(champ.aImage() && !champ.aDocument());
    }

    @Test(expected = ClassCastException.class)
    public void uneValeurDUnAutreTypeNEstPasUneImage() {
        // The images field casts the value it is given, so a documents value throws
        // ClassCastException, unlike the documents field, which returns an empty list.
        new ChampImages("photos").valueOf(new ValeurChampDocuments("pj"));
    }

    @Test(expected = NullPointerException.class)
    public void uneValeurSansImageFaitEchouerLExport() {
        // An images value that holds no image throws NullPointerException instead of exporting
        // nothing.
        new ChampImages("photos").valueOf(new ValeurChampImages("images"));
    }
}
