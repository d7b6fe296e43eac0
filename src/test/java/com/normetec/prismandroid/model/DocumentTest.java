/*
 * Checks how a Document takes its type from the file name: the extension decides it, whatever its
 * case, and 0 is kept for an unknown extension, no extension or a null name.
 */
package com.normetec.prismandroid.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DocumentTest {

    /**
     * An empty byte array is enough here, since only the name decides the type.
     */
    private static int type(String nom) {
        return new Document(nom, new byte[0], Document.SYNCHRONISATION_TOUS).getType();
    }

    @Test
    public void leTypeVientDeLExtensionSansTenirCompteDeLaCasse() {
        assertEquals(Document.PDF, type("SCAN.PDF"));
        assertEquals(Document.DOC, type("rapport.doc"));
        assertEquals(Document.DOC, type("rapport.DOCX"));
        assertEquals(Document.IMAGE, type("photo.JPG"));
        assertEquals(Document.IMAGE, type("plan.png"));
        assertEquals(Document.TABLEUR, type("tableau.xls"));
        assertEquals(Document.TABLEUR, type("tableau.XLSX"));
    }

    @Test
    public void sansExtensionConnueLeTypeResteAZero() {
        assertEquals(0, type("notes.txt"));
        assertEquals(0, type("sans_extension"));
        assertEquals(0, type(null));
    }
}
