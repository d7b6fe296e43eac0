package com.normetec.prismandroid.model.echanges;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Asks the server for the content of an event document.
 */
@Getter
@Setter
public class DocumentEvenementRequete implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The identifier and the name of the document whose content is asked for.
     */
    private String documentId;
    private String documentName;
}
