package com.normetec.prismandroid.model.echanges;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The server's answer to a DocumentEvenementRequete: the document's bytes.
 */
@Getter
@Setter
public class DocumentEvenementReponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The whole document is held in memory; it is null until set.
     */
    private byte[] document;
}
