package com.normetec.prismandroid.model;

import java.io.Serializable;

/**
 * A parameter entered at the end of a patrol, an activity or a service.
 */
public class ParametrePatrouille implements Serializable {

    private static final long serialVersionUID = 1L;
}
