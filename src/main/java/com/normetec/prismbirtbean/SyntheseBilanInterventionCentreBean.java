package com.normetec.prismbirtbean;

/**
 * One row served by SyntheseBilanInterventionCentreDataSet.
 */
public class SyntheseBilanInterventionCentreBean {
}
