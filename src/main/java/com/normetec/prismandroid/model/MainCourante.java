package com.normetec.prismandroid.model;

import java.io.Serializable;

/**
 * The log book an event belongs to; it travels with its event.
 */
public class MainCourante implements Serializable {

    /**
     * Declared so the serialized form does not depend on a computed identifier.
     */
    private static final long serialVersionUID = 1L;
}
