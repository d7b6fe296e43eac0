package com.normetec.prismcentral.beans;

/**
 * One located record of a vehicle's salt spreader data.
 */
public class LocalisationDonneesSaleuse {
}
