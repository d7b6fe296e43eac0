package com.normetec.prismbirtbean;

/**
 * One row served by SyntheseDescriptionEvenementDataSet.
 */
public class SyntheseDescriptionEvenement {
}
