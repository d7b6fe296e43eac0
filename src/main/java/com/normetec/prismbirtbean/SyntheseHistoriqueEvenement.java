package com.normetec.prismbirtbean;

/**
 * One row served by SyntheseHistoriqueEvenementDataSet.
 */
public class SyntheseHistoriqueEvenement {
}
