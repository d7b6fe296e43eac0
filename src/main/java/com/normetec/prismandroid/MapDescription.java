package com.normetec.prismandroid;

/**
 * Description of the parameters of a vehicle in intervention.
 */
public class MapDescription {
}
